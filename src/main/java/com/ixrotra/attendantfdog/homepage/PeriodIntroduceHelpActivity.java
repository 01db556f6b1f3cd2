/*
 * Hosts an AlertKnowledgeQAFragment in the periodIntroduce container and hands it the launching
 * intent's extras as its arguments. Both the action bar home item and the back key finish the
 * screen with a left-to-right slide.
 */
package com.ixrotra.attendantfdog.homepage;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.homepage.fragment.AlertKnowledgeQAFragment;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;

public class PeriodIntroduceHelpActivity extends BaseActionbarActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_period_introduce;
    }

    @Override
    protected void initSystemServices() {
        super.initSystemServices();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void initViews() {
        super.initViews();
        Fragment fragment = new AlertKnowledgeQAFragment();
        Bundle args = this.getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, and the fragment then gets
        // null arguments.
        fragment.setArguments(args);

        FragmentTransaction ft = this.fragmentManager.beginTransaction();
        ft.add(R.id.periodIntroduce, fragment);
        // Added to the back stack, so this transaction is recorded for reverse navigation.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            exitPage();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity finishes before the base handling runs, and super still processes the same
        // key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPage() {
        this.finish();
        // Called after finish() so that this pair of animations replaces the default exit
        // transition.
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

}
