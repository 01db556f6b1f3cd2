/*
 * Connects the myAccountValue view to SettingActivity.myAccountTv and clears that field again on
 * unbind; a second unbind throws IllegalStateException.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrotra.attendantfdog.R;

public class SettingActivity_ViewBinding implements Unbinder {
	private SettingActivity target;

	@UiThread
	public SettingActivity_ViewBinding(SettingActivity target) {
		// With no source view given, the lookup starts from the window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SettingActivity_ViewBinding(SettingActivity target, View source) {
		this.target = target;

		target.myAccountTv = Utils.findRequiredViewAsType(source, R.id.myAccountValue, "field 'myAccountTv'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SettingActivity target = this.target;
		// target is set to null on the first unbind, which is how a repeated call is detected.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.myAccountTv = null;
	}
}
