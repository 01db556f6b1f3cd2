/*
 * Screen for entering a new event's name, start, cycle switch, cycle, time and description.
 * initView turns on the back button and binds the six annotated views to their fields against
 * rootView.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.homepage.presenter.CreateIncidentPresenter;

/**
 * 创建事件
 */
public class CreateIncidentActivity extends BaseCustomTouchActionbarActivity {

  /**
   * Each field pairs with a "...Value" id in activity_create_incident, and binding fails if any of
   * these ids is missing.
   */
  @BindView(R.id.nameValue) TextView nameTv;
  @BindView(R.id.startValue) TextView startTv;
  @BindView(R.id.isCircleValue) Switch isCircleSt;
  @BindView(R.id.cycleValue) TextView cycleTv;
  @BindView(R.id.timeValue) TextView timeTv;
  @BindView(R.id.descValue) EditText descEt;

  private CreateIncidentPresenter presenter;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_create_incident;
  }

  @Override
  protected void initData() {
    super.initData();
  }

  @Override
  protected void initView() {
    super.initView();
    showBackButton(true);
    // The annotated fields stay null until this bind against rootView runs.
    ButterKnife.bind(this, rootView);
  }

  public void noop() {

  }
}
