package com.ixrotra.attendantfdog.ui;

import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;

/**
 * 带ActionBar的FragmentActivity基类, ActionBar标题显示在actionBarTitle中
 */
public abstract class BaseFragmentActivity extends BaseActionbarActivity {

    protected ActionBar actionBar;
    protected TextView actionBarTitle;

    @Override
    protected void initViews() {
        super.initViews();
        actionBar = getSupportActionBar();
        // A screen whose theme has no action bar gets null here and keeps its own title area.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.actionbar_title);
            actionBarTitle = (TextView) actionBar.getCustomView().findViewById(R.id.actionBarTitle);
            actionBarTitle.setText(getTitle());
        }
    }
}
