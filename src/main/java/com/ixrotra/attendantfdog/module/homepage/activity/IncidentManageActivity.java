package com.ixrotra.attendantfdog.module.homepage.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseActionbarActivity;
import com.ixrotra.attendantfdog.module.homepage.adapter.IncidentManageAdapter;
import com.ixrotra.attendantfdog.module.homepage.presenter.IncidentManagePresenter;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;

/**
 * 提醒管理: 列出可加入的提醒, 点击已加入的退出, 点击其他的填写信息加入
 */
public class IncidentManageActivity extends BaseActionbarActivity implements IBaseRefresh {

    /**IncidentManageAdapter打开FillInfoActivity的请求码*/
    private static final int REQUEST_FILL_INFO = 100;

    private IncidentManagePresenter presenter;
    private IncidentManageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_incident_manage;
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new IncidentManagePresenter(this, this);
        adapter = new IncidentManageAdapter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        setActionbarTitle(getString(R.string.incident_manage_title));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        presenter.loadIncidents();
    }

    @Override
    public void refresh() {
        adapter.setRows(presenter.getIncidentRows());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 加入成功后重新加载
        if (requestCode == REQUEST_FILL_INFO && resultCode == RESULT_OK) {
            presenter.loadIncidents();
        }
    }
}
