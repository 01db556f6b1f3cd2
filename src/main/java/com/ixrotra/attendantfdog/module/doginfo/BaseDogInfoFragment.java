/*
 * Base fragment for dog info screens: it caches the activity's Resources, reads the isModify flag
 * from its arguments and keeps the host activity as an IDogInfoController.
 */
package com.ixrotra.attendantfdog.module.doginfo;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import com.ixrotra.attendantfdog.module.doginfo.Interf.IDogInfoController;
import com.ixrotra.attendantfdog.ui.BaseToolBarFragment;

/**
 * 狗子信息BaseFragment
 */
public class BaseDogInfoFragment extends BaseToolBarFragment {

    public static final String ARG_IS_MODIFY = "isModify";
    protected Resources resources;
    protected IDogInfoController controller;
    protected boolean isModify;
    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        this.resources = activity.getResources();

        // Without arguments isModify stays false.
        if (getArguments() != null) {
            isModify = getArguments().getBoolean(ARG_IS_MODIFY);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the host does not implement IDogInfoController, the cast throws, the exception is
        // swallowed and controller stays null for subclasses.
        try {
            controller = (IDogInfoController) activity ;
        } catch (Exception e) {
        }
    }
}
