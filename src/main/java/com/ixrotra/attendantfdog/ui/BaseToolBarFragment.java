/*
 * Wraps each subclass layout in a frame with a toolbar. onCreateView inflates the frame, finds the
 * toolbar, title and content holder, then lets the base class run initData with the holder as
 * container. The overridden setContentLayout adds the inflated content into that holder.
 * initToolbar shows the toolbar, installs it as the host's action bar and can wire a back button.
 * These views exist only after onCreateView, so the title, visibility and icon setters must not be
 * called earlier.
 */
package com.ixrotra.attendantfdog.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrotra.attendantfdog.R;

/**
 * 带Toolbar的Fragment基类: Toolbar在上, setContentLayout设置的布局在下.
 * Toolbar在initToolbar之前隐藏
 */
public abstract class BaseToolBarFragment extends BaseSupportFragment {

    public Toolbar toolBar;
    /**
     * new Handler() binds to the looper of the thread that creates the fragment.
     */
    protected Handler handler = new Handler();

    private View toolbarLayout;
    private ViewGroup toolbarContent;
    private TextView toolbarTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toolbarLayout = inflater.inflate(R.layout.fragment_base_toolbar, container, false);
        toolBar = (Toolbar) toolbarLayout.findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbarLayout.findViewById(R.id.text_view_toolbar_title);
        toolbarContent = (ViewGroup) toolbarLayout.findViewById(R.id.toolbar_content);
        // The content layout is inflated into toolbarContent while initData runs.
        super.onCreateView(inflater, toolbarContent, savedInstanceState);
        return toolbarLayout;
    }

    @Override
    protected void setContentLayout(int layoutId) {
        super.setContentLayout(layoutId);
        // The base inflate does not attach, so the content is added to the holder here.
        toolbarContent.addView(contentView);
    }

    /**
     * 显示Toolbar并设为ActionBar
     *
     * @param hasBackNavigation 是否显示返回键, 点击返回键关闭页面
     */
    protected void initToolbar(boolean hasBackNavigation) {
        // The default back action finishes the host activity.
        initToolbar(hasBackNavigation, new NavigationClickListener(activity));
    }

    /**
     * 显示Toolbar并设为ActionBar, 点击返回键时交给backListener处理
     */
    protected void initToolbar(boolean hasBackNavigation, View.OnClickListener backListener) {
        toolBar.setVisibility(View.VISIBLE);
        // Replaces the activity's current action bar with this toolbar. setHasOptionsMenu lets
        // this fragment add menu items.
        activity.setSupportActionBar(toolBar);
        setHasOptionsMenu(true);
        ActionBar actionBar = activity.getSupportActionBar();
        // getSupportActionBar is non-null right after setSupportActionBar, so no null check is
        // needed here.
        actionBar.setDisplayHomeAsUpEnabled(hasBackNavigation);
        actionBar.setHomeButtonEnabled(hasBackNavigation);
        actionBar.setDisplayShowTitleEnabled(false);
        if (hasBackNavigation) {
            // The icon is set only when back navigation is on; setBlackNavigationIcon can later
            // swap it.
            toolBar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolBar.setNavigationOnClickListener(backListener);
        }
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void setToolbarVisible(boolean visible) {
        toolBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 返回键换成黑色图标
     */
    protected void setBlackNavigationIcon() {
        toolBar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
    }
}
