/*
 * Lists the member's live playbacks under a count label and lets the user select several and
 * delete them in one request. initView binds the views, makes the bottom operate area the delete
 * trigger and calls loadPlaybacks, which fills the adapter and sets videoCount, the label, the
 * empty image and the edit item from the reply. Toggling edit mode from the menu shows the operate
 * area with a slide animation and puts the adapter into select mode. Confirming the delete dialog
 * calls deleteSelected, which splits the items into selected ids and survivors, sends the ids, and
 * on success shows only the survivors and lowers the count.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MDeleteLivesData;
import com.ixrotra.attendantfdog.module.personal.adapter.MyLiveAdapter;
import com.ixrotra.attendantfdog.module.personal.bean.MPlaybackResponse;
import com.ixrotra.attendantfdog.module.video.bean.MShortVideoModel;
import com.ixrotra.attendantfdog.session.Session;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Implements the click listener so that taps on operateArea can open the delete confirmation.
 */
public class MyLiveActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.noContent)
    ImageView noContentIv;
    @BindView(R.id.liveNum)
    TextView liveNumTv;
    private View operateArea;

    private Call<MPlaybackResponse> playbackCall;
    private Call<MBaseResponse> deleteCall;

    private boolean editMode = false;
    private String pageCursor = "original";
    /**
     * Set when the menu is built outside edit mode; the load and delete callbacks then show or
     * hide it.
     */
    private MenuItem editMenuItem;
    /**
     * Total taken from the server's reply and shown in the label; after a delete it is lowered
     * locally instead of being reloaded.
     */
    private int videoCount;

    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    private MyLiveAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_live;
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new MyLiveAdapter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        ButterKnife.bind(this, rootView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Looked up directly rather than through ButterKnife; a tap on it opens the confirmation
        // dialog in onClick.
        operateArea = findViewById(R.id.operateArea);
        operateArea.setOnClickListener(this);
        loadPlaybacks();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (editMode) {
            getMenuInflater().inflate(R.menu.menu_close, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_edit, menu);
            editMenuItem =  menu.findItem(R.id.editAction);
            // Hides the edit item while the adapter holds no playbacks.
            if(adapter.getVideoList().size() == 0){
                editMenuItem.setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.editAction: //进入编辑状态
                setEditMode(!editMode);
                break;
            case R.id.closeAction: //退出编辑状态
                setEditMode(!editMode);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 设置是否为编辑状态
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        adapter.setSelectMode(editMode);
        adapter.notifyDataSetChanged();
        // Visibility and animation follow the same flag: entering edit mode shows the area and
        // plays push_bottom_in, leaving it hides the area and plays push_bottom_out.
        operateArea.setVisibility(editMode?View.VISIBLE:View.GONE);
        Animation showAnimation = editMode?AnimationUtils.loadAnimation(this, R.anim.push_bottom_in):AnimationUtils.loadAnimation(this, R.anim.push_bottom_out);
        operateArea.startAnimation(showAnimation);
    }

    /**
     * 加载精彩直播
     */
    public void loadPlaybacks() {
        // Sends the member id as both arguments of getPlaybackList.
        playbackCall = httpManager.httpService.getPlaybackList(
                Session.getInstance().getMemberId2(), Session.getInstance().getMemberId2());
        playbackCall.enqueue(new retrofit.Callback<MPlaybackResponse>() {
            @Override
            public void onResponse(Response<MPlaybackResponse> response, Retrofit retrofit) {

                if(response.body()!=null&&response.body().getReturnCode().equals("000")) {
                    // The reply replaces the adapter's list outright, and the label uses the
                    // server's own count rather than the list size.
                    adapter.setVideoList(response.body().getData().getVideoList());
                    videoCount = response.body().getData().getVideoCount();
                    adapter.notifyDataSetChanged();
                    // The count label, the empty image and the edit item are switched together
                    // from the list size.
                    if(adapter.getVideoList().size() == 0){
                        liveNumTv.setVisibility(View.GONE);
                        noContentIv.setVisibility(View.VISIBLE);
                        editMenuItem.setVisible(false);
                    }else{
                        liveNumTv.setVisibility(View.VISIBLE);
                        noContentIv.setVisibility(View.GONE);
                        editMenuItem.setVisible(true);
                    }
                    liveNumTv.setText(String.format("%s个精彩直播回放", videoCount));
                }else{
                    WickToastUtil.customToast(MyLiveActivity.this, "加载失败");
                    liveNumTv.setVisibility(View.GONE);
                }
                // Runs for every reply, success or error code, so the progress bar never stays
                // after a response.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
                WickToastUtil.customToast(MyLiveActivity.this, "加载失败");
                liveNumTv.setVisibility(View.GONE);
            }
        });
    }

    public void deleteSelected() {
        progressBar.setVisibility(View.VISIBLE);
        // deleteVideoList collects the ids to send; refreshVideoList keeps the unselected models
        // in their original order, to be shown once the server accepts the delete.
        final List<String> deleteVideoList = new ArrayList<>();
        final List<MShortVideoModel> refreshVideoList = new ArrayList<>();

        // Loops up to getItemCount while indexing getVideoList, so it needs the adapter's count to
        // equal its list size.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getVideoList().get(i).isSelect()) {
                deleteVideoList.add(adapter.getVideoList().get(i).getId());
            } else {
                refreshVideoList.add(adapter.getVideoList().get(i));
            }
        }

        // The ids go out wrapped in one MDeleteLivesData body, so all selected playbacks are
        // deleted in a single request.
        deleteCall = httpManager.httpService.deleteLives(
                Session.getInstance().getMemberId2(),new MDeleteLivesData(deleteVideoList));
        deleteCall.enqueue(new retrofit.Callback<MBaseResponse>() {
            @Override
            public void onResponse(Response<MBaseResponse> response, Retrofit retrofit) {

                if(response.body()!=null&&response.body().getReturnCode().equals("000")) {
                    // Survivors replace the list only after success; nothing is removed locally
                    // before this, so a failed request leaves the list and selection unchanged.
                    adapter.setVideoList(refreshVideoList);
                    adapter.notifyDataSetChanged();
                    if(adapter.getVideoList().size() == 0){
                        noContentIv.setVisibility(View.VISIBLE);
                        liveNumTv.setVisibility(View.GONE);
                        editMenuItem.setVisible(false);
                    }else{
                        liveNumTv.setVisibility(View.VISIBLE);
                        noContentIv.setVisibility(View.GONE);
                        editMenuItem.setVisible(true);
                    }
                    // Lowers the count by the number of ids sent; for example, a count of 12 with
                    // 3 selected becomes 9.
                    videoCount -= deleteVideoList.size();
                    liveNumTv.setText(String.format("%s个精彩直播回放", videoCount));
                }else{
                    WickToastUtil.customToast(MyLiveActivity.this, "删除失败");
                    liveNumTv.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure leaves the list untouched, like an error code, and hides the
                // label.
                WickToastUtil.customToast(MyLiveActivity.this, "删除失败");
                liveNumTv.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.operateArea:

                // Only operateArea is handled; the confirm button calls deleteSelected, which
                // shows the progress bar until the reply arrives.
                new AlertDialog.Builder(this)
                        .setTitle("确认删除吗")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteSelected();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
        }
    }
}
