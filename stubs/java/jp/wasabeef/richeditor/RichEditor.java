// Stands in for wasabeef RichEditor (not in the build): a WebView showing an editable page; getHtml gives what was typed.
package jp.wasabeef.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class RichEditor extends WebView {

	private static final String EDITOR_PAGE = "<html><body contenteditable=\"true\" style=\"min-height:100%\""
			+ " oninput=\"editor.onTextChange(document.body.innerHTML)\"></body></html>";

	private String html = "";

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	public RichEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(this, "editor");
		loadDataWithBaseURL(null, EDITOR_PAGE, "text/html", "UTF-8", null);
	}

	@JavascriptInterface
	public void onTextChange(String text) {
		html = text;
	}

	public String getHtml() {
		return html;
	}
}
