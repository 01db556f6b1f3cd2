/*
 * Hosts DogHairColorFragment for editing an existing dog's hair colour. initData sets the back
 * button and title, then adds the fragment with "isModify" set to true. The activity inflates a
 * save menu but has no save logic of its own: every selected menu item is first handed to the
 * fragment and only then to the base handling.
 */
package com.ixrotra.attendantfdog.module.doginfo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.doginfo.fragment.DogHairColorFragment;

/**
 * 狗狗毛发颜色
 */
public class ModifyHairColorActivity extends BaseCustomTouchActionbarActivity {
    /**
     * Kept in a field so that onOptionsItemSelected can forward menu events to it.
     */
    private Fragment hairColorFragment;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        showBackButton(true);
        setActionbarTitle("狗狗毛发颜色");
        FragmentTransaction mFT = fragmentManager.beginTransaction();
        hairColorFragment = new DogHairColorFragment();
        Bundle bundle = new Bundle();
        // Tells the fragment it edits an existing dog.
        bundle.putBoolean("isModify", true);
        hairColorFragment.setArguments(bundle);
        mFT.add(R.id.contentLayout, hairColorFragment);
        mFT.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_haircolor;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the save menu whose item clicks are then routed to the fragment.
        getMenuInflater().inflate(R.menu.menu_modify_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Forwarding comes first, so the fragment sees save and home clicks before the base
        // activity handles them.
        hairColorFragment.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }
}
