/*
 * Hosts the explanation page for one alert. readIntent takes the alert id from the HTML5_ALERTID
 * extra, and initViews adds a single AlertExplainFragment, carrying that id in its arguments, to
 * the back stack. Both back and the lastPage icon close the activity instead of popping that
 * fragment.
 */
package com.ixrotra.attendantfdog.module.homepage.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;

public class AlerExplainActivity extends BaseFragmentActivity implements View.OnClickListener {
    private String alertId;
    private ImageView lastPageIcon;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_explain;
    }

    @Override
    protected void readIntent() {
        super.readIntent();
        alertId = getIntent().getStringExtra("HTML5_ALERTID");
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void initViews() {
        super.initViews();
        lastPageIcon = (ImageView) findViewById(R.id.lastPage);
        lastPageIcon.setOnClickListener(this);
        showExplainFragment();
    }

    private void showExplainFragment() {
        Fragment fragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragment = new AlertExplainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("HTML5_ALERTID",alertId);
        fragment.setArguments(bundle);
        transaction.add(R.id.contentFl, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The single fragment is itself a back stack entry, so popping it would leave an empty
        // container; with one entry or none, the activity finishes instead.
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lastPage:
                finish();
                // Runs after finish() so that this screen slides out to the right.
                this.overridePendingTransition(0, R.anim.out_to_right);
                break;
            default:
                break;
        }

    }
}
