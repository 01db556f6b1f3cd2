/*
 * Activity base that, on top of BaseActionbarActivity, keeps shared helpers: a Gson, the context,
 * the inflater, the input method manager and the fragment manager. It hides the soft keyboard when
 * a touch goes down outside the focused EditText, and it can make a Toolbar the action bar.
 * Keyboard hiding can be switched off with setCustomTouchEnabled, and every event is still passed
 * on to normal dispatch afterwards.
 */
package com.ixrotra.attendantfdog.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;

/**
 * 自定义触摸的Actionbar基类: 点击输入框以外的区域时隐藏软键盘
 */
public abstract class BaseCustomTouchActionbarActivity extends BaseActionbarActivity {

    /**全局服务*/
    public Gson gson = new Gson();
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected InputMethodManager inputMethodManager;
    protected FragmentManager fragmentManager;

    /**为true时, 点击输入框以外的区域隐藏软键盘*/
    private boolean customTouchEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which already runs initData and initView.
        context = this;
        layoutInflater = getLayoutInflater();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        fragmentManager = getSupportFragmentManager();
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置Toolbar为ActionBar
     */
    public void setupActionBar(Toolbar toolbar, boolean hasBackNavigation) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The home button is enabled even when hasBackNavigation is false, but the up arrow shows
        // only when it is true. The title is never shown.
        actionBar.setDisplayHomeAsUpEnabled(hasBackNavigation);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * 隐藏view的软键盘
     */
    public void hideInput(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void setCustomTouchEnabled(boolean customTouchEnabled) {
        this.customTouchEnabled = customTouchEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard, and only when the focused view is an EditText
        // touched outside its bounds.
        if (customTouchEnabled && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // When the focus is not an EditText, or nothing has focus, the keyboard is left as it
            // is.
            if (v instanceof EditText && isOutsideView(v, ev) && inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断touch点是否在view外
     */
    public boolean isOutsideView(View view, MotionEvent ev) {
        boolean isOutSide = false;
        if (view != null) {
            int[] location = { 0, 0 };
            // In Activity.dispatchTouchEvent, event coordinates are relative to the window, the
            // same space that getLocationInWindow uses. The borders are strict: for a view at left
            // 10 with width 100, a touch at x 10 or x 110 counts as outside.
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            isOutSide = !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return isOutSide;
    }
}
