// Stands in for navasmdc MaterialDesign's ButtonFloat (not served): a plain image button for the round floating button.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ButtonFloat extends ImageButton {

	public ButtonFloat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
