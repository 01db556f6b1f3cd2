/*
 * Hosts an AlertKnowledgeQAFragment in the periodIntroduce container, passing it the extras of the
 * starting intent as its arguments. The back key and the action bar home button both finish the
 * activity with a slide-out animation.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.homepage.fragment.AlertKnowledgeQAFragment;

public class PeriodIntroduceHelpActivity extends BaseCustomTouchActionbarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_period_introduce;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void initView() {
        super.initView();


        Fragment blank = new AlertKnowledgeQAFragment();
        // getExtras returns null when the intent carries no extras, and the fragment then gets
        // null arguments.
        Bundle args = getIntent().getExtras();
        blank.setArguments(args);
        FragmentTransaction fgt = fragmentManager.beginTransaction();
        fgt.add(R.id.periodIntroduce,blank);
        fgt.addToBackStack(null);
        fgt.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            closeWithAnimation();
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Finishes here, then still returns whatever the base class does with the event.
            closeWithAnimation();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeWithAnimation() {
        this.finish();
        // Called right after finish so this animation pair replaces the default exit transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
