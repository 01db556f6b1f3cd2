/*
 * Shows the member's booked live broadcasts in a list and lets a row be cancelled after
 * confirmation. initData creates the adapter, and initView attaches it to the RecyclerView and
 * starts loadBookList. loadBookList fills the adapter from the server, then shows or hides the
 * empty-state image. deleteAt asks for confirmation and sends a cancel request for the row's
 * broadcast; on success it removes that item from the adapter's list and refreshes the empty view.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookData;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MBookResultResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailModel;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MMemberLiveResponse;
import com.ixrotra.attendantfdog.module.personal.adapter.MyBookAdapter;
import com.ixrotra.attendantfdog.module.personal.interf.IDeleteItem;
import com.ixrotra.attendantfdog.session.Session;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * @类说明 ：我的预约列表
 */
public class MyBookActivity extends BaseCustomTouchActionbarActivity implements IDeleteItem{

    /**
     * Records the mode last passed to the adapter through setDeleteMode.
     */
    private boolean deleteMode = false;
    private MyBookAdapter adapter;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.noContent)
    ImageView noContentIv;

    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    private Call<MMemberLiveResponse> liveListCall;
    private Call<MBookResultResponse> cancelCall;

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);

        ButterKnife.bind(this, rootView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter must already exist here, because initData is where it is created. The list
        // stays empty until loadBookList's response arrives.
        recyclerView.setAdapter(adapter);

        loadBookList();
    }

    public void loadBookList() {
        liveListCall = httpManager.httpService.getBookedLiveList(Session.getInstance().getMemberId2());
        liveListCall.enqueue(new Callback<MMemberLiveResponse>() {
            @Override
            public void onResponse(Response<MMemberLiveResponse> response, Retrofit retrofitInstance) {
                // Success needs a non-null body and return code '000'. The progress bar is hidden
                // after either outcome.
                if (response.body() != null && response.body().getReturnCode().equals("000")) {
                    // The adapter takes the server's list, and that list's size then decides
                    // whether the empty-state image is shown.
                    adapter.setItems(response.body().getData().getLiveBroadcastList());
                    adapter.notifyDataSetChanged();

                    if (adapter.getItems().size() == 0)
                        noContentIv.setVisibility(View.VISIBLE);
                    else
                        noContentIv.setVisibility(View.GONE);

                } else {
                    WickToastUtil.customToast(MyBookActivity.this, "加载失败");
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable arg0) {
                progressBar.setVisibility(View.GONE);
                WickToastUtil.customToast(MyBookActivity.this, "加载失败");
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Both constructor arguments are this activity.
        adapter = new MyBookAdapter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_book;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    public void setDeleteMode(boolean multiDelMode) {
        deleteMode = multiDelMode;
        // After the adapter takes the new mode, notifyDataSetChanged redraws all rows.
        adapter.setDeleteMode(multiDelMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called through IDeleteItem with a row position. The position is captured when the dialog
     * opens. On success, the item chosen then is removed from the index it holds when the response
     * arrives.
     */
    @Override
    public void deleteAt(final int position) {
        // The model is looked up before the dialog opens, so a position outside the list fails at
        // this point. The list object is captured too, and the response handler searches it.
        final MLiveDetailModel liveDetailModel = adapter.getItems().get(position);
        final List<MLiveDetailModel> books =  adapter.getItems();
        AlertDialog alertDialog = new AlertDialog.Builder(MyBookActivity.this).setTitle("确认取消预约吗")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling uses the booking endpoint with the member id and the code
                        // 'CR'; the row's broadcast id names the booking to cancel.
                        cancelCall = httpManager.httpService.bookLive(liveDetailModel.getId(),
                                new MBookData(Session.getInstance().getMemberId2(), "CR"));
                        cancelCall.enqueue(new Callback<MBookResultResponse>() {
                            @Override
                            public void onResponse(Response<MBookResultResponse> response, Retrofit retrofitInstance) {
                                if (response.body() != null && response.body().getReturnCode().equals("000")) {
                                    // Looking the item up again handles rows that moved after the
                                    // dialog opened, and -1 means nothing is removed. Example: a
                                    // dialog opened for position 3 whose item now sits at index 1
                                    // removes index 1.
                                    int index = books.indexOf(liveDetailModel);
                                    if (index >= 0) {
                                        books.remove(index);
                                        updateEmptyView(books.size());
                                        // books is the list taken from the adapter, set back after
                                        // the removal; notifyItemRemoved animates only that row.
                                        adapter.setItems(books);
                                        adapter.notifyItemRemoved(index);
                                    }
                                    // After a successful cancel, the menu is rebuilt whether or
                                    // not the item was found.
                                    invalidateOptionsMenu();
                                    WickToastUtil.customToast(MyBookActivity.this, R.string.unbook_live_success);
                                } else {
                                    WickToastUtil.customToast(MyBookActivity.this, R.string.unbook_live_fail);
                                }
                            }

                            @Override
                            public void onFailure(Throwable arg0) {
                                WickToastUtil.customToast(MyBookActivity.this, R.string.unbook_live_fail);
                            }
                        });
                        // The dialog closes as soon as the request is queued; only a toast reports
                        // the outcome.
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * A size of 0 shows the empty-state image; any other size hides it.
     */
    public void updateEmptyView(int size) {
        if (size == 0)
            noContentIv.setVisibility(View.VISIBLE);
        else
            noContentIv.setVisibility(View.GONE);
    }


}
