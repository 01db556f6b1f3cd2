/*
 * Shows the signed-in member's drafts as a paged list with an edit mode for deleting them.
 * initView binds the views, wires the adapter and an endless-scroll listener, and requests the
 * first page. loadDrafts picks the first-page or next-page call from pageCursor, and this
 * activity's own onResponse either replaces or extends drafts, advances the cursor and calls
 * refreshList. removeContribute, the IMyContribute method, asks for confirmation, deletes on the
 * server and then removes the item locally. The menu is rebuilt through invalidateOptionsMenu
 * whenever the list or edit mode changes, so the edit item appears only when drafts exist.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.tools.StringUtils;
import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.personal.adapter.MyContributeAdapter;
import com.ixrotra.attendantfdog.module.personal.bean.MDraftModel;
import com.ixrotra.attendantfdog.module.personal.bean.MDraftResponse;
import com.ixrotra.attendantfdog.module.personal.interf.IMyContribute;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.widget.recyclerview.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Acts as the Retrofit callback itself, so every draft-list request that loadDrafts enqueues,
 * first page or later, ends in this class's onResponse or onFailure.
 */
public class MyContributeActivity extends BaseCustomTouchActionbarActivity implements IMyContribute, retrofit.Callback<MDraftResponse> {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.noContent)
    ImageView noContentIv;

    private MyContributeAdapter adapter;
    /**
     * True while the close item is shown and the adapter is in edit state; it changes only through
     * setEditMode.
     */
    private boolean editMode = false;
    private MenuItem editMenuItem;

    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    /**
     * The literal "original" means the next request is the first page; otherwise it holds the
     * server's next-page token, and an empty value makes loadDrafts stop.
     */
    private String pageCursor = "original";
    /**
     * List shared with the adapter; onResponse may swap it for the server's list object, which is
     * why refreshList hands it back to the adapter each time.
     */
    private List<MDraftModel> drafts = new ArrayList<>();
    private Call<MDraftResponse> draftCall;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_contribute;
    }

    @Override
    protected void initData() {
        super.initData();
        // initView sets this adapter on the RecyclerView, so it must already exist when initView
        // runs.
        adapter = new MyContributeAdapter(drafts, this, this);
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        // Fills the @BindView fields from rootView; recyclerView and the other views are null
        // before this call.
        ButterKnife.bind(this, rootView);

        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        // Each load-more event from the listener becomes a next-page request, or a no-op once the
        // cursor is empty.
        RecyclerView.OnScrollListener scrollListener =
                new EndlessRecyclerOnScrollListener(manager) {
                    @Override
                    public void onLoadMore(int current_page) {
                        loadDrafts();
                    }
                };
        recyclerView.addOnScrollListener(scrollListener);
        loadDrafts();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (editMode) {
            getMenuInflater().inflate(R.menu.menu_close, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_edit, menu);
            editMenuItem =  menu.findItem(R.id.editAction);
            // With no drafts there is nothing to edit, so the edit item is hidden; refreshList and
            // the delete callback call invalidateOptionsMenu so this check runs again.
            if (drafts.size() == 0) {
                editMenuItem.setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.editAction:
                // Both items flip the flag, so editAction enters edit state and closeAction leaves
                // it.
                setEditMode(!editMode);
                break;
            case R.id.closeAction:
                setEditMode(!editMode);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setEditMode(boolean isEdit) {
        editMode = isEdit;
        adapter.setEditMode(isEdit);
        adapter.notifyDataSetChanged();
        // Rebuilds the menu so onCreateOptionsMenu swaps between the edit and close items.
        invalidateOptionsMenu();
    }

    public void refreshList() {
        // Sets the empty image, gives the current list to the adapter, redraws, hides the progress
        // bar and rechecks the edit item, in that order.
        updateEmptyState(drafts.size());
        adapter.setDraftList(drafts);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    @Override
    public void onResponse(Response<MDraftResponse> response, Retrofit retrofit) {
        WaitingDialogUtil.closeWaitingDialog();
        if (response.body() != null && "000".equals(response.body().getReturnCode())) {
            // A first-page reply replaces drafts, dropping anything loaded earlier (as after
            // onRestart); a later page is appended to what is already shown.
            if ("original".equals(pageCursor)) {
                drafts = response.body().getData().getDraftList();
            } else {
                drafts.addAll(response.body().getData().getDraftList());
            }
            // Stores the next-page token; if it is empty, later loadDrafts calls send nothing.
            pageCursor = response.body().getData().getNextStr();
            refreshList();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        WaitingDialogUtil.closeWaitingDialog();
        progressBar.setVisibility(View.GONE);
        // Keeps whatever drafts are already loaded and only updates the empty image before showing
        // the load-failed toast.
        updateEmptyState(drafts.size());
        WickToastUtil.customToast(this, "加载失败");
    }

    private Call<MBaseResponse> deleteCall;

    @Override
    public void removeContribute(final int position) {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setMessage("确认删除")
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        WaitingDialogUtil.createAndShowWaitingDialog(MyContributeActivity.this, "删除中...");
                        // The draft object is captured when the user confirms, so the response can
                        // look it up again instead of relying on the position.
                        final MDraftModel draft = drafts.get(position);
                        deleteCall = httpManager.httpService.deleteDraft(Session.getInstance().getMemberId2(), draft.getId());
                        deleteCall.enqueue(new retrofit.Callback<MBaseResponse>() {
                            @Override
                            public void onResponse(Response<MBaseResponse> response, Retrofit retrofit) {
                                WaitingDialogUtil.closeWaitingDialog();
                                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                                    // Finds the draft's current slot by equals; if the list was
                                    // reloaded or shifted before the reply, it gets the new index,
                                    // or -1 and nothing is removed.
                                    int index = drafts.indexOf(draft);
                                    if (index >= 0) {
                                        drafts.remove(index);
                                        updateEmptyState(drafts.size());
                                        adapter.setDraftList(drafts);
                                        // Notifies only the removed row, so the other rows keep
                                        // their state instead of redrawing the whole list.
                                        adapter.notifyItemRemoved(index);
                                        invalidateOptionsMenu();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                WaitingDialogUtil.closeWaitingDialog();
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
        dialog.setBackgroundResource(getResources().getColor(R.color.alpha));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resetting the cursor makes loadDrafts request the first page, and onResponse then
        // replaces the list instead of appending to it.
        pageCursor = "original";
        loadDrafts();
    }

    public void updateEmptyState(int size) {
        if (size == 0) {
            noContentIv.setVisibility(View.VISIBLE);
        } else {
            noContentIv.setVisibility(View.GONE);
        }
    }


    public void loadDrafts() {
        // An empty cursor means the last page has been loaded, so no request is sent.
        if (StringUtils.isEmptyString(pageCursor)) {
            return;
        }
        if ("original".equals(pageCursor)) {
            draftCall = httpManager.httpService.getDraftList(Session.getInstance().getMemberId2());
        } else {
            draftCall = httpManager.httpService.getMoreDraftList(Session.getInstance().getMemberId2(), pageCursor);
        }
        draftCall.enqueue(this);
    }
}
