/*
 * Loads a user's personal data through the shared Retrofit service and keeps it as the model that
 * the screen reads. A "000" reply stores the data, copies its user into the session and asks the
 * view to refresh. Any other reply, an empty body or a failure leaves the previous model in place.
 * The waiting dialog is closed on every outcome, so callers may show it before calling
 * loadPersonalData.
 */
package com.ixrotra.attendantfdog.module.personal.presenter;

import android.app.Activity;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.common.bean.MPersonalModel;
import com.ixrotra.attendantfdog.module.personal.bean.MPersonalResponse;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.interf.IBaseRefresh;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PersonalPresenter {
    /**
     * Shared singleton manager whose httpService builds the calls.
     */
    private RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();

    private MPersonalModel model;

    private Activity activity;

    private IBaseRefresh view;

    public MPersonalModel getModel() {
        return model;
    }

    public void setModel(MPersonalModel model) {
        this.model = model;
    }

    public PersonalPresenter(Activity activity, IBaseRefresh view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * The request is asynchronous; model holds the new data only once the view's refresh is
     * called.
     */
    public void loadPersonalData(String userId){
        Call<MPersonalResponse> call = httpManager.httpService.getPersonalInfo(Session.getInstance().getMemberId2(),userId);
        call.enqueue(new Callback<MPersonalResponse>() {
            @Override
            public void onResponse(Response<MPersonalResponse> response, Retrofit retrofit) {
                WaitingDialogUtil.closeWaitingDialog();
                // A missing body is dropped without a refresh once the dialog has closed.
                if(response.body() != null){
                    if("000".equals(response.body().getReturnCode())){
                        model = response.body().getData();
                        // The session user is updated before refresh so the view sees the new
                        // user.
                        Session.getInstance().setUser(model.getUser());
                        view.refresh();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                WaitingDialogUtil.closeWaitingDialog();
            }
        });
    }
}
