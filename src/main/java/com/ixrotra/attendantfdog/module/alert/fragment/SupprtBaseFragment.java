/*
 * Base fragment that builds its view through hooks and reports page visits to the analytics agent.
 * onCreateView keeps the inflater and container, then runs initData and initView; a subclass
 * supplies its view by calling inflateLayout or setRootView inside those hooks, and if neither
 * does, the default Fragment view is returned. onDestroyView drops these references, and onResume
 * and onPause mark page start and end under the class's simple name.
 */
package com.ixrotra.attendantfdog.module.alert.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

public class SupprtBaseFragment extends Fragment {
	protected BaseCustomTouchActionbarActivity activity;
	private View rootView;
	public LayoutInflater inflater;
	private ViewGroup container;
	protected Handler handler = new Handler();
	protected Gson gson = new Gson();

	public SupprtBaseFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a BaseCustomTouchActionbarActivity, or this cast throws.
		activity = (BaseCustomTouchActionbarActivity) getActivity();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		initData();
		initView(savedInstanceState);
		if(rootView == null){
			return super.onCreateView(inflater, container, savedInstanceState);		
		}
		return rootView;
	}


	protected void initData() {
	}

	protected void initView(Bundle savedInstanceState) {
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
		container = null;
		inflater = null;
	}
	public Context getHostContext() {
		return activity;
	}


	public void inflateLayout(int layoutId) {
		// Works only while inflater is set, between onCreateView and onDestroyView; attachToRoot
		// is false because the fragment manager adds the returned view to the container itself.
		View rootView = inflater.inflate(layoutId, container, false);
		setRootView(rootView);
	}

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	public View getRootView() {
		return rootView;
	}

	public View findChildView(int id) {
		View view = null;
		if (rootView != null) {
			view = rootView.findViewById(id);
		}
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

}
