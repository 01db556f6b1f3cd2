// Stands in for im.delight AdvancedWebView (not served): a WebView that picks files for <input type="file"> and takes the result in onActivityResult.
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {

	private static final int REQUEST_CODE_FILE_PICKER = 51426;

	private ValueCallback<Uri> mFileUploadCallback;

	public AdvancedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebChromeClient(new WebChromeClient() {
			// Called by the WebView (not an override) when the page asks for a file.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mFileUploadCallback = uploadMsg;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
				((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_PICKER);
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_CODE_FILE_PICKER && mFileUploadCallback != null) {
			mFileUploadCallback.onReceiveValue(resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null);
			mFileUploadCallback = null;
		}
	}
}
