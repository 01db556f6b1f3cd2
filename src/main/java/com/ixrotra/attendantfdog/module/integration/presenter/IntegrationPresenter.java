/*
 * Presenter that loads the member's integration points and keeps them for the view. loadGrades
 * sends the request with member-id params. gradeHandler parses the JSON reply with Gson into
 * MPersonalIntegralResp, and only on return code "000" does it copy today's and total score,
 * refill the four lists and then call view.onDataUpdated(). The getters return the same list
 * objects that each refresh clears and refills, so a view holding them sees the new contents after
 * the callback.
 */
package com.ixrotra.attendantfdog.module.integration.presenter;

import android.content.Context;

import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.module.integration.bean.MGradeMode;
import com.ixrotra.attendantfdog.module.integration.bean.MPersonalIntegralResp;
import com.ixrotra.attendantfdog.module.integration.interf.IIntegrationView;
import com.ixrotra.attendantfdog.module.integration.model.IntegrationModel;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IntegrationPresenter {

    private Context context;
    private IIntegrationView view;
    private CtmJsonHttpRespHandler gradeHandler;
    private CtmJsonHttpRespHandler emptyHandler;
    private List<MGradeMode> rewardModels = new ArrayList<>(); //奖励列表
    private List<MGradeMode> gradeModels = new ArrayList<>(); //积分列表
    private List<MGradeMode> disposableGradeModels = new ArrayList<>(); //一次性积分列表
    private List<MGradeMode> otherGradeModels = new ArrayList<>();        //其它积分列表
    private long totalScore; //总积分
    private int todayScore;//今日积分

    public IntegrationPresenter(Context context, IIntegrationView view) {
        this.context = context;
        this.view = view;
        // initHandlers must run here so that gradeHandler exists before loadGrades passes it on.
        initHandlers();
    }

    public List<MGradeMode> getRewardModels() {
        return rewardModels;
    }

    /**
     * After this call, later refreshes clear and fill the list passed in here rather than the
     * previous one.
     */
    public void setRewardModels(List<MGradeMode> rewardModels) {
        this.rewardModels = rewardModels;
    }

    public List<MGradeMode> getDisposableGradeModels() {
        return disposableGradeModels;
    }

  public List<MGradeMode> getOtherGradeModels() {
        return otherGradeModels;
    }

    public long getTotalScore() {
        return totalScore;
    }

    public List<MGradeMode> getGradeModels() {
        return gradeModels;
    }

    public int getTodayScore() {
        return todayScore;
    }

    private void initHandlers() {
        gradeHandler = new CtmJsonHttpRespHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MPersonalIntegralResp mPersonalIntegralResp =
                        new Gson().fromJson(String.valueOf(response), MPersonalIntegralResp.class);
                // Any other return code leaves the scores and lists unchanged, and the view is not
                // notified.
                if (mPersonalIntegralResp.getReturnCode().equals("000")) {
                    todayScore = mPersonalIntegralResp.getTodayScore();
                    totalScore = mPersonalIntegralResp.getTotalScore();
                    // Each list is cleared before addAll, so repeated loads replace the contents
                    // instead of appending to them.
                    rewardModels.clear();
                    rewardModels.addAll(mPersonalIntegralResp.getGetRewardModelList());
                    gradeModels.clear();
                    gradeModels.addAll(mPersonalIntegralResp.getGradeModelList());
                    otherGradeModels.clear();
                    otherGradeModels.addAll(mPersonalIntegralResp.getOtherGradeModelList());
                    disposableGradeModels.clear();
                    disposableGradeModels.addAll(mPersonalIntegralResp.getDisposableGradeModelList());
                    view.onDataUpdated();
                }
            }
        };

        emptyHandler = new CtmJsonHttpRespHandler(context) {
        };
    }

    public void loadGrades() {
        IntegrationModel.fetchEarnMoreGrade(CommParamsCreateUtil.memberIdOnlyParams(), gradeHandler);
    }

  
}
