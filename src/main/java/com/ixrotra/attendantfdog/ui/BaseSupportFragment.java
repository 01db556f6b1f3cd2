/*
 * Base fragment that sets up its references in onCreate and builds its view through a hook.
 * onCreate caches the host activity, an inflater and the fragment managers. onCreateView records
 * the parent container, calls initData, and returns whatever contentView that hook set through
 * setContentLayout. A subclass that never calls setContentLayout therefore returns null and shows
 * no view.
 */
package com.ixrotra.attendantfdog.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

/**
 * Fragment基类: onCreate时调用initFragmentManagers, onCreateView时调用initData,
 * 子类在initData中用setContentLayout设置自己的布局
 */
public abstract class BaseSupportFragment extends Fragment {

    /**所在的Activity*/
    protected AppCompatActivity activity;
    protected LayoutInflater layoutInflater;
    protected FragmentManager fragmentManager;
    protected FragmentManager childFragmentManager;
    /**
     * Shared Gson instance for subclasses that parse responses.
     */
    protected Gson gson = new Gson();

    /**内容View*/
    protected View contentView;
    /**
     * Parent passed to onCreateView. setContentLayout inflates against it to get layout params but
     * does not attach to it.
     */
    private ViewGroup container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be an AppCompatActivity, or this cast throws.
        activity = (AppCompatActivity) getActivity();
        layoutInflater = LayoutInflater.from(activity);
        initFragmentManagers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be stored before initData, because a setContentLayout call made inside initData
        // inflates against it.
        this.container = container;
        initData(savedInstanceState);
        return contentView;
    }

    /**
     * 初始化FragmentManager, 子类在这里初始化不依赖视图的数据
     */
    protected void initFragmentManagers() {
        fragmentManager = getFragmentManager();
        // Manager for fragments nested inside this fragment, as opposed to the activity-level one
        // above.
        childFragmentManager = getChildFragmentManager();
    }

    /**
     * 初始化视图和数据, 每次创建视图时调用
     */
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 设置内容布局
     */
    protected void setContentLayout(int layoutId) {
        // attachToRoot is false, so the framework attaches the returned view; BaseToolBarFragment
        // adds it to its own holder instead.
        contentView = layoutInflater.inflate(layoutId, container, false);
    }

    /**
     * 在内容View中查找子View
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findContentView(int id) {
        // Unchecked cast: T must match the real view type, or the call site throws
        // ClassCastException. Valid only after setContentLayout has set contentView.
        return (T) contentView.findViewById(id);
    }

    public Context getActivityContext() {
        return activity;
    }
}
