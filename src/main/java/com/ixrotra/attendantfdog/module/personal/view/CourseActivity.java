/*
 * Shows the owner's dog's courses as seen by the visitor, both ids read from intent extras. A
 * MyPresenter in growth mode does the loading and answers through the IMy callbacks. The adapter
 * is built over the presenter's course list, so rows change only when the presenter fills that
 * same list and then calls onLoadFinished. Unlike the diary and question pages there is no scroll
 * listener, so the first load and every pull to refresh both go through requestList.
 */
package com.ixrotra.attendantfdog.module.personal.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.personal.adapter.MyCourseAdapter;
import com.ixrotra.attendantfdog.module.personal.presenter.MyPresenter;

/**
 * 成长历程: 由visiterMemberId查看ownerMemberId的狗狗完成的课程, 一次加载完
 */
public class CourseActivity extends BaseCustomTouchActionbarActivity implements IMy, SwipeRefreshLayout.OnRefreshListener {

    private String visiterMemberId;
    private String ownerMemberId;
    private MyPresenter presenter;
    private MyCourseAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private ImageView noContentIv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course;
    }

    @Override
    protected void initData() {
        super.initData();
        visiterMemberId = getIntent().getStringExtra("visiterMemberId");
        ownerMemberId = getIntent().getStringExtra("ownerMemberId");
        // initView uses the presenter and adapter made here, so initData has to run before it.
        presenter = new MyPresenter(this, this, MyPresenter.MODE_GROWTH);
        adapter = new MyCourseAdapter(this, presenter.getCourses());
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        setActionbarTitle("成长历程");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        noContentIv = (ImageView) findViewById(R.id.noContent);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // The spinner is turned on by hand for the first load, because setRefreshing does not call
        // onRefresh; onRefresh only fires on a user pull.
        refreshLayout.setRefreshing(true);
        presenter.requestList(ownerMemberId, visiterMemberId);
    }

    @Override
    public void onRefresh() {
        presenter.requestList(ownerMemberId, visiterMemberId);
    }

    @Override
    public void showNoContent(int size) {
        // A size of 0 shows the empty picture; any other size hides it.
        noContentIv.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshBackground(int color) {
        refreshLayout.setBackgroundColor(color);
    }

    @Override
    public void onLoadFinished() {
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoContentToast() {
        WickToastUtil.customToast(this, "没有更多了");
    }
}
