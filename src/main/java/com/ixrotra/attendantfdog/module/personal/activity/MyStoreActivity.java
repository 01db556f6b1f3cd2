/*
 * Lists the member's collections with endless paging and an edit mode for deleting items. The
 * presenter owns the collection list. initData hands it to the adapter, and initView wires the
 * list and loads the first page. Scrolling near the end requests the next page. refresh, the
 * IMyStore callback, copies the list into the adapter and toggles the empty image and the edit
 * menu item. Edit mode swaps the checkable state and the bottom delete bar, whose button sends the
 * adapter's collections to the presenter.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.module.personal.adapter.MyStoreAdapter;
import com.ixrotra.attendantfdog.module.personal.interf.IMyStore;
import com.ixrotra.attendantfdog.module.personal.presenter.MyStorePresenter;
import com.ixrotra.attendantfdog.widget.custom.MyRecyclerview;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;

/**
 * @desc :我的收藏
 */
public class MyStoreActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener, IMyStore {

    private MyRecyclerview recyclerView;

    private ProgressBar progressBar;

    private MyStoreAdapter adapter;

    private View operateArea;
    private View deleteView;

    private ImageView noCommentImage;

    private MyStorePresenter presenter;

    /**
     * Decides which of the two menus onCreateOptionsMenu inflates.
     */
    private boolean editMode = false;

    /**
     * Assigned only when the edit menu is inflated; refresh shows or hides it as the list fills or
     * empties.
     */
    private MenuItem editMenuItem;

    @Override
    protected void initData() {
        super.initData();
        presenter = new MyStorePresenter(this, this);
        // The presenter is built first because the adapter starts with the presenter's collection
        // list.
        adapter = new MyStoreAdapter(this, presenter.getCollections());
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        recyclerView = (MyRecyclerview) findViewById(R.id.recyclerView);
        noCommentImage = (ImageView) findViewById(R.id.noCommentIv);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        operateArea = findViewById(R.id.operateArea);
        deleteView=findViewById(R.id.deleteBtn);
        deleteView.setOnClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                presenter.loadNextPage();
            }
        });
        // The first page is requested last, after the adapter and scroll listener are attached.
        presenter.loadFirstPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_store;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (editMode) {
            getMenuInflater().inflate(R.menu.menu_close, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_edit, menu);
            editMenuItem = menu.findItem(R.id.editAction);
            // With no collections yet there is nothing to edit, so the action starts hidden.
            if (presenter.getCollections().size() == 0) {
                editMenuItem.setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.editAction:
                // Both the edit and close actions just flip the current mode.
                setEditMode(!editMode);
                break;
            case R.id.closeAction:
                setEditMode(!editMode);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // The adapter redraws with or without its checkable state, and the delete bar slides in or
        // out to match.
        adapter.setCheckable(this.editMode);
        adapter.notifyDataSetChanged();
        operateArea.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
        operateArea.startAnimation(this.editMode ? AnimationUtils.loadAnimation(this, R.anim.push_bottom_in) : AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
    }

    @Override
    public void refresh() {
        if (presenter.getCollections().size() == 0) {
            noCommentImage.setVisibility(View.VISIBLE);
            editMenuItem.setVisible(false);
        } else {
            noCommentImage.setVisibility(View.GONE);
            editMenuItem.setVisible(true);
        }
        adapter.setCollections(presenter.getCollections());
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // deleteView is the only view given this listener in initView, so no id check is made; the
        // adapter's collection list goes to the presenter for deletion.
        presenter.delete(adapter.getCollections());
    }
}
