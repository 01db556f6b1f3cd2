/*
 * Lists memorial entries in a RecyclerView backed by DogMemorialAdapter, whose data comes from
 * DogMemorialPresenter. The presenter receives the activity as its refresh target. When refresh is
 * called, the adapter takes the presenter's current list and redraws. initView attaches the
 * adapter created in initData, so initData has to run first.
 */
package com.ixrotra.attendantfdog.module.square.activity;

import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseActionbarActivity;
import com.ixrotra.attendantfdog.module.homepage.presenter.DogMemorialPresenter;
import com.ixrotra.attendantfdog.module.square.adapter.DogMemorialAdapter;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;

/**
 * 纪念堂界面
 */
public class DogMemorialActivity extends BaseActionbarActivity implements IBaseRefresh {
    private RecyclerView recyclerView;
    private DogMemorialAdapter adapter;
    private DogMemorialPresenter presenter;

    @Override
    protected void initData() {
        super.initData();
        presenter = new DogMemorialPresenter(this, this);
        // The adapter starts from whatever list the presenter holds at construction; later content
        // arrives only through refresh.
        adapter = new DogMemorialAdapter(this, presenter.getMemorialList());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dog_memorial;
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu_add items to the action bar; any selection falls through to the
        // superclass.
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refresh() {
        // Swapping the list and calling notifyDataSetChanged redraws every row, since no
        // finer-grained change is reported.
        adapter.setMemorials(presenter.getMemorialList());
        adapter.notifyDataSetChanged();
    }
}
