/*
 * Base activity that inflates the getLayoutId layout into rootView, sets it as the content, and
 * then calls initData and initView, which subclasses override. The action bar's up button can be
 * shown with showBackButton. Its press goes to the listener given there, or finishes the activity
 * when there is none.
 */
package com.ixrotra.attendantfdog.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

/**
 * 带ActionBar的Activity基类: 加载getLayoutId()的布局, 然后依次调用initData、initView
 */
public abstract class BaseActionbarActivity extends AppCompatActivity {

    /**内容View*/
    protected View rootView;
    protected Resources resources;

    /**返回键点击, 为空时关闭页面*/
    private View.OnClickListener backClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        // With a null parent, the root element's own layout parameters are not applied;
        // setContentView then gives the view match-parent size.
        rootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(rootView);
        // initData runs first, so data is ready when initView builds the views.
        initData();
        initView();
    }

    protected abstract int getLayoutId();

    /**
     * 初始化数据, 在initView之前调用, 布局已设置
     */
    protected void initData() {
    }

    /**
     * 初始化Views
     */
    protected void initView() {
    }

    /**
     * 显示或隐藏ActionBar的返回键, 点击返回键关闭页面
     */
    protected void showBackButton(boolean show) {
        showBackButton(show, null);
    }

    /**
     * 显示或隐藏ActionBar的返回键, 点击返回键时交给listener处理
     */
    protected void showBackButton(boolean show, View.OnClickListener listener) {
        backClickListener = listener;
        // Screens whose fragment sets its own Toolbar as the action bar have none yet here.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(show);
            actionBar.setHomeButtonEnabled(show);
        }
    }

    /**
     * 设置ActionBar标题
     */
    public void setActionbarTitle(String title) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (backClickListener != null) {
                // The listener receives rootView as the clicked view, not the home button. The
                // home item is always consumed by returning true.
                backClickListener.onClick(rootView);
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
