/*
 * Sets up the praise message list screen: inflates its layout, enables the back button and keeps a
 * reference to the view with id recycler_view for the list.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.support.v7.widget.RecyclerView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;

/**
 * 点赞消息列表
 *
 */
public class PraiseMsgListActivity extends BaseCustomTouchActionbarActivity {

    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_praise_msg_list;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }


}
