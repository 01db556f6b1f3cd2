// Stands in for wasabeef RichEditor (not in the build): a WebView, as the code only names the class.
package jp.wasabeef.richeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class RichEditor extends WebView {

	public RichEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
