/*
 * Hosts AlertExplainFragment for one alert. The alert id arrives as the HTML5_ALERTID extra, which
 * the detail screen sets, and is read in initSystemServices. initViews then copies it into the
 * fragment's arguments and adds the fragment to contentFl. The lastPage button closes the screen
 * with a slide-out to the right.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.homepage.fragment.AlertExplainFragment;
import com.ixrotra.attendantfdog.ui.BaseFragmentActivity;

public class AlerExplainActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView lastPageBtn;
    private String alertId;

    @Override
    protected void initSystemServices() {
        super.initSystemServices();
        // This must be set before initViews runs, because addExplainFragment copies it into
        // the fragment arguments. It is null if the extra is absent.
        alertId = getIntent().getStringExtra("HTML5_ALERTID");
    }

    @TargetApi(14)
    @Override
    protected void initViews() {
        super.initViews();
        lastPageBtn = (ImageView)findViewById(R.id.lastPage);
        lastPageBtn.setOnClickListener(this);
        addExplainFragment();
    }

    private void addExplainFragment(){
        // The transaction is not added to the back stack, so the back key closes the activity
        // along with the fragment.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        AlertExplainFragment alertExplainFragment = new AlertExplainFragment();

        Bundle bundle = new Bundle();
        bundle.putString("HTML5_ALERTID",alertId);
        alertExplainFragment.setArguments(bundle);

        transaction.add(R.id.contentFl,alertExplainFragment);
        transaction.commit();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lastPage:
                // overridePendingTransition is called after finish() so that the closing uses the
                // out_to_right animation.
                finish();
                overridePendingTransition(0, R.anim.out_to_right);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alert_explain;
    }
}
