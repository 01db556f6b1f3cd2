package com.ixrotra.attendantfdog.ui;

import android.os.Bundle;

/**
 * 流程中的一步: 所在的Activity实现FlowControl, 负责日期/时间选择和切换到下一步
 */
public abstract class SwitchLayoutFragment extends BaseSupportFragment {

    /**
     * 流程控制, 由所在的Activity实现
     */
    public interface FlowControl {
        void showDatePicker(String tag, int year, int month, int day);

        void showTimePicker(String tag, int hour, int minute);

        /** 带着本步的结果进入下一步 */
        void nextStep(Bundle bundle);
    }

    protected FlowControl flowControl;

    @Override
    protected void initFragmentManagers() {
        super.initFragmentManagers();
        // The host activity must implement FlowControl, or this cast throws.
        flowControl = (FlowControl) activity;
    }

    /**
     * 设置ActionBar标题
     */
    protected void setTitle(String title) {
        activity.getSupportActionBar().setTitle(title);
    }
}
