/*
 * Shows a DogHairColorFragment inside the contentLayout container of activity_modify_haircolor and
 * passes it an "isModify" argument of true. The fragmentManager used here is inherited from
 * BaseActionbarActivity.
 */
package com.ixrotra.attendantfdog.doginfo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.doginfo.fragment.DogHairColorFragment;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;

public class ModifyHairColorActivity extends BaseActionbarActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_haircolor;
    }

    @Override
    protected void initSystemServices() {
        super.initSystemServices();
    }

    @Override
    protected void initViews() {
        super.initViews();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment modifyNameFragment = new DogHairColorFragment();
        Bundle bundle = new Bundle();
        // The arguments must be set before the fragment is added, because Android rejects
        // setArguments once a fragment is attached.
        bundle.putBoolean("isModify",true);
        modifyNameFragment.setArguments(bundle);
        ft.add(R.id.contentLayout,modifyNameFragment);
        // commit only schedules the transaction, so the fragment is not yet attached when
        // initViews returns.
        ft.commit();
    }

}
