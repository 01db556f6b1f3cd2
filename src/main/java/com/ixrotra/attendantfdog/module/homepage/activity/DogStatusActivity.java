package com.ixrotra.attendantfdog.module.homepage.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.homepage.adapter.DogStatusAdapter;

/**
 * Shows a recycler list and an empty-state text. Both views are bound against rootView in
 * initView and are null before that.
 */
public class DogStatusActivity extends BaseCustomTouchActionbarActivity {
  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.nothing) TextView nothingTv;
  private DogStatusAdapter adapter;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_dog_status;
  }

  @Override
  protected void initData() {
    super.initData();
  }

  @Override
  protected void initView() {
    super.initView();
    showBackButton(true);
    ButterKnife.bind(this, rootView);
  }
}
