/*
 * Shows the member's coin totals and links to the coin screens. initData builds a Retrofit call
 * for the session member's wallet. initView binds the views and enqueues that call with this
 * activity as its callback. On a successful reply the wallet model is stored and updateView writes
 * the total and gained coins. On failure the spinner is hidden and a toast appears. The exchange
 * entry opens a web page from the model's URL, so it does nothing until the model has loaded.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.content.Intent;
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
import com.ixrotra.attendantfdog.module.integration.activity.DogFundsActivity;
import com.ixrotra.attendantfdog.module.integration.activity.DogGiveActivity;
import com.ixrotra.attendantfdog.module.integration.activity.IntegrationPageActiviy;
import com.ixrotra.attendantfdog.module.integration.activity.RechargeCoinActivity;
import com.ixrotra.attendantfdog.module.integration.activity.WelfareActivity;
import com.ixrotra.attendantfdog.module.integration.bean.MWalletModel;
import com.ixrotra.attendantfdog.module.integration.bean.MWalletResponse;
import com.ixrotra.attendantfdog.session.Session;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MyWalletActivity extends BaseActionbarActivity implements View.OnClickListener, Callback<MWalletResponse> {

    @BindView(R.id.coins)
    TextView coinsTv;

    @BindView(R.id.receiveCoinsValue)
    TextView receiveTv;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private RetrofitAndOKHttpManager httpManager;

    /**
     * Created once in initData and enqueued once in initView; a Retrofit Call runs only once, so a
     * reload would need a new call or a clone.
     */
    private Call<MWalletResponse> walletCall;

    private MWalletModel walletModel;

    @Override
    protected void initData() {
        super.initData();
        httpManager = RetrofitAndOKHttpManager.getInstance();
        walletCall = httpManager.httpService.getWalletInfo(Session.getInstance().getMemberId2());
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        ButterKnife.bind(this, rootView);
        // Enqueued only after binding, because the callbacks write into the bound views.
        walletCall.enqueue(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rechargeCoins:
                startActivity(new Intent(this, RechargeCoinActivity.class));
                break;
            case R.id.receiveCoins:
                startActivity(new Intent(this, DogFundsActivity.class));
                break;
            case R.id.changeCoin:
                // The page URL comes from the loaded wallet, so a tap before loading is ignored.
                if (walletModel != null) {
                    Intent intent = new Intent(this, WelfareActivity.class);
                    intent.putExtra("loadUrl", walletModel.getExchangableGoodsUrl());
                    startActivity(intent);
                }
                break;
            case R.id.giveCoins:
                startActivity(new Intent(this, DogGiveActivity.class));
                break;
            case R.id.moreCoins:
                startActivity(new Intent(this, IntegrationPageActiviy.class));
                break;

        }
    }

    /**
     * With a null model only the spinner is hidden, so the layout's default numbers stay visible.
     */
    public void updateView() {
        if (walletModel != null) {
            coinsTv.setText(String.valueOf(walletModel.getTotalCoins()));
            receiveTv.setText(String.valueOf(walletModel.getTotalGainedCoins()));
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Response<MWalletResponse> response, Retrofit retrofit) {
        // Any open waiting dialog is closed whatever the reply.
        WaitingDialogUtil.closeWaitingDialog();
        // Only return code "000" with a body counts as success. Any other response leaves the
        // progress bar showing and walletModel null.
        if (response.body() != null && "000".equals(response.body().getReturnCode())) {
            walletModel = response.body().getData();
            updateView();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        WaitingDialogUtil.closeWaitingDialog();
        // walletModel keeps any earlier value, so updateView redraws old totals or only hides the
        // spinner.
        updateView();
        WickToastUtil.customToast(this, "加载失败");
    }
}
