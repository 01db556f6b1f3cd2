/*
 * Adapts a recommended-alert launch for FillInfoActivity. It reads the int "template" extra, 0
 * when absent, and stores it as a long under TEMPLATE_ID_KEY. It also sets the join result code,
 * and does both before super.onCreate runs.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixrotra.attendantfdog.module.homepage.activity.FillInfoActivity;

/**
 * 加入一个推荐的提醒: 提醒列表(AdoptFragment)用提醒的模版id打开填写页, 加入成功返回100
 */
public class AddAlertActivity extends FillInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The widening cast stores the id as a long, e.g. template 12 becomes 12L.
        intent.putExtra(TEMPLATE_ID_KEY, (long) intent.getIntExtra("template", 0));
        // AdoptFragment认100为"已加入"
        joinedResultCode = 100;
        super.onCreate(savedInstanceState);
    }
}
