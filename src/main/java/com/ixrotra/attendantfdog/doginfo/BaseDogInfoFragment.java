/*
 * Shared base for dog-info fragments. onInitData caches the context's Resources and reads the
 * isModify flag from the arguments, while onAttach keeps the host activity as a ModifyState
 * callback.
 */
package com.ixrotra.attendantfdog.doginfo;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import com.ixrotra.attendantfdog.doginfo.listener.ModifyState;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;

public class BaseDogInfoFragment extends BaseToolBarFragment {

    public static final String KEY_IS_MODIFY = "isModify";

    public boolean isModify;

    public ModifyState callback;

    protected Resources resources;

    @Override
    protected void onInitData() {
        super.onInitData();
        resources = context.getResources();
        // Without arguments, isModify stays false.
        if (getArguments() != null) {
            isModify = getArguments().getBoolean(KEY_IS_MODIFY);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement ModifyState makes the cast throw; the exception is
        // swallowed and callback stays null.
        try {
            this.callback = (ModifyState) activity;
        } catch (Exception e) {

        }
    }
}
