/*
 * Base fragment that fixes the view setup order. onCreateView stores the inflater and container,
 * calls setupData and then setupView, and returns whatever content a subclass set through
 * setLayout or setContentView. If none was set, it falls back to the superclass view.
 * onDestroyView drops these references, so the layout helpers work only while a view exists.
 */
package com.ixrotra.attendantfdog.alert.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;
import com.google.gson.Gson;

public class SupprtBaseFragment extends Fragment {

	protected BaseActionbarActivity	activity;

	protected Handler				handler	= new Handler();

	protected Gson					gson	= new Gson();

	public LayoutInflater			inflater;

	private ViewGroup				container;

	private View					contentView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a BaseActionbarActivity, or this cast throws
		// ClassCastException.
		activity = (BaseActionbarActivity) getActivity();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		setupData();
		setupView(savedInstanceState);
		return contentView == null ? super.onCreateView(inflater, container, savedInstanceState) : contentView;
	}

	protected void setupData() {
	}

	protected void setupView(final Bundle savedInstanceState) {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView = null;
		container = null;
		inflater = null;
	}

	public Context getActivityContext() {
		return activity;
	}

	/**
	 * The inflater is null outside onCreateView and onDestroyView, so call this only from
	 * setupView. attachToRoot is false because the fragment manager adds the returned view itself.
	 */
	public void setLayout(final int layoutId) {
		setContentView(inflater.inflate(layoutId, container, false));
	}

	public void setContentView(final View contentView) {
		this.contentView = contentView;
	}

	public View getContentView() {
		return contentView;
	}

	/**
	 * Returns null before any content is set, rather than throwing.
	 */
	public View findView(final int id) {
		return contentView != null ? contentView.findViewById(id) : null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.f.a(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.f.b(getClass().getSimpleName());
	}
}
