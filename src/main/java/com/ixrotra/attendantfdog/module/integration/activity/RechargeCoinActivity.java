/*
 * Shows a member's recharge options in a vertical list filled by one Retrofit request. initData
 * builds the adapter and chooses the request: the first-page call while pageCursor is "original",
 * otherwise the next-page call with the stored cursor. initView binds the list and enqueues that
 * call, so initData must run before initView. The activity is its own callback: a success replaces
 * models, stores the next cursor and refreshes the adapter, while any other outcome only hides the
 * spinner.
 */
package com.ixrotra.attendantfdog.module.integration.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.integration.adapter.RechargeCoinAdapter;
import com.ixrotra.attendantfdog.module.integration.bean.MRechargeModel;
import com.ixrotra.attendantfdog.module.integration.bean.MRechargeResponse;
import com.ixrotra.attendantfdog.session.Session;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * description 分币充值中心
 */
public class RechargeCoinActivity extends BaseCustomTouchActionbarActivity implements Callback<MRechargeResponse>{

    private RecyclerView recyclerView;
    /**
     * Starts empty and is replaced, not appended to, by each successful response.
     */
    private List<MRechargeModel> models = new ArrayList<>();
    private RechargeCoinAdapter adapter;

    private ProgressBar progressBar;
    private Call<MRechargeResponse> call;
    /**
     * The sentinel "original" selects the first-page request; after a success it holds the
     * server's next-page token, so with a token "p2" initData would call
     * getNextRechargeList(memberId, "p2").
     */
    private String pageCursor = "original";

    @Override protected int getLayoutId() {
        return R.layout.activity_recharge_coins;
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new RechargeCoinAdapter(models, this);
        // With the literal on the left, a null cursor from a response gives false instead of
        // throwing, and it goes to the next-page request.
        if("original".equals(pageCursor)) {
            call = RetrofitAndOKHttpManager.getInstance().httpService.getRechargeList(Session.getInstance().getMemberId2());
        }else {
            call = RetrofitAndOKHttpManager.getInstance().httpService.getNextRechargeList(Session.getInstance().getMemberId2(), pageCursor);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The request runs asynchronously; the progress bar stays visible until onResponse or
        // onFailure hides it.
        call.enqueue(this);
    }

    public void onDataUpdated(){
        progressBar.setVisibility(View.GONE);
        // onResponse assigns a new list object to models, so the adapter is handed that list
        // before the refresh.
        adapter.setModels(models);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResponse(Response<MRechargeResponse> response, Retrofit retrofitInstance) {
        // The waiting dialog is closed first on both the success and the error branch.
        WaitingDialogUtil.closeWaitingDialog();
        // Only return code "000" counts as success. Any other code leaves the list as it is and
        // hides the spinner.
        if (response.body() != null && "000".equals(response.body().getReturnCode())) {
            // initData reads this stored cursor to pick the next-page request.
            pageCursor = response.body().getData().getNextStr();
            models = response.body().getData().getRechargeList();
            onDataUpdated();
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // On failure the spinner is hidden and the list stays empty.
        WaitingDialogUtil.closeWaitingDialog();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // call is null only if initData never ran; the check keeps onDestroy from throwing in that
        // case.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }
}
