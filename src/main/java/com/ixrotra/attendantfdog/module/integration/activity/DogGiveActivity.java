/*
 * Shows the signed-in member's given-away coin figures: a total line plus today, yesterday,
 * this-month and last-month values. initData builds one Retrofit call from the session member id.
 * initView binds the views and enqueues that call with this activity as callback. Either callback
 * ends in updateView, which fills the views or shows a load-failure toast, then hides the progress
 * bar. onDestroy cancels the call and sets a flag that onFailure checks first.
 */
package com.ixrotra.attendantfdog.module.integration.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseActionbarActivity;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.integration.bean.MGiveAwayCoinsModel;
import com.ixrotra.attendantfdog.module.integration.bean.MGiveAwayCoinsResponse;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.StringSetColorUtil;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**奖励赠送界面*/
public class DogGiveActivity extends BaseActionbarActivity implements Callback<MGiveAwayCoinsResponse>{

    /**
     * Package-private so DogGiveActivity_ViewBinding can assign these directly; they are null
     * until ButterKnife.bind runs in initView.
     */
    @BindView(R.id.total_money)
    TextView totalTv;
    @BindView(R.id.todayValue)
    TextView todayTv;
    @BindView(R.id.yesterdayValue)
    TextView yesterdayTv;
    @BindView(R.id.mouthValue)
    TextView monthTv;
    @BindView(R.id.lastMonthValue)
    TextView lastMonthTv;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private Call<MGiveAwayCoinsResponse> call;
    /**
     * Stays null unless a response carries return code "000"; updateView shows the failure toast
     * while it is null.
     */
    private MGiveAwayCoinsModel coinsModel;
    private boolean destroyed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dog_give;
    }

    @Override
    protected void initData() {
        super.initData();
        call = RetrofitAndOKHttpManager.getInstance().httpService.getGiveAwayCoins(Session.getInstance().getMemberId2());
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        ButterKnife.bind(this, rootView);
        // Needs call from initData; a null call here would throw. Results arrive in onResponse or
        // onFailure.
        call.enqueue(this);
    }

    @Override
    protected void onDestroy() {
        // Set before cancel so that a failure reported for the cancelled request stops in
        // onFailure before touching views.
        destroyed = true;
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @SuppressLint("DefaultLocale")
    public void updateView() {
        if (coinsModel != null){
            // Puts the total into the sentence and colours only its digits; for a total of 40 the
            // text ends in "管家币40元" and only "40" takes the theme colour.
            totalTv.setText(StringSetColorUtil.highlightText(String.format("累计送出管家币%d元", coinsModel.getTotalCoins())
                    , String.valueOf(coinsModel.getTotalCoins()), getResources().getColor(R.color.common_theme)));
            todayTv.setText(String.valueOf(coinsModel.getTodayAccumulatedCoins()));
            yesterdayTv.setText(String.valueOf(coinsModel.getYesterdayAccumulatedCoins()));
            monthTv.setText(String.valueOf(coinsModel.getThisMonthAccumulatedCoins()));
            lastMonthTv.setText(String.valueOf(coinsModel.getLastMonthAccumulatedCoins()));
        }else {
            WickToastUtil.customToast(this, "加载失败");
        }
        // Reached on both branches, so every finished request hides the spinner.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Response<MGiveAwayCoinsResponse> response, Retrofit retrofit) {
        WaitingDialogUtil.closeWaitingDialog();
        // Only return code "000" stores the data. Any other code or an empty body shows the failure
        // message.
        MGiveAwayCoinsResponse body = response.body();
        if (body != null && "000".equals(body.getReturnCode())){
            coinsModel = body.getData();
        }
        updateView();
    }

    @Override
    public void onFailure(Throwable t) {
        WaitingDialogUtil.closeWaitingDialog();
        if (destroyed) {
            return;
        }
        updateView();
    }
}
