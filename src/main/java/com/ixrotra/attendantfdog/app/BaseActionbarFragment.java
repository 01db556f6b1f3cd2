/*
 * Base fragment that inflates the getLayoutId layout into rootView without attaching it to the
 * container.
 */
package com.ixrotra.attendantfdog.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类: 视图为getLayoutId()的布局
 */
public abstract class BaseActionbarFragment extends Fragment {

    /**内容View*/
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    public abstract int getLayoutId();

    /**
     * 在内容View中查找子View
     */
    public View findView(int id) {
        // rootView is null until onCreateView has run, so findView must not be called earlier.
        return rootView.findViewById(id);
    }
}
