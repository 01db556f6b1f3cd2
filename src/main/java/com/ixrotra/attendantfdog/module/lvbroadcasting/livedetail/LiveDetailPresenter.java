/*
 * Sends the live viewer screen's server requests and forwards their results to the
 * ILiveDetailPresenter view given at construction. The session's member id is read on each call
 * and sent as the acting member. loadLiveDetail also stores its reply in the public liveDetail
 * field, the only state kept between calls, and the view reads it after onLiveDetailLoaded. Room
 * membership and praise updates report nothing back.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail;

import com.ixrotra.attendantfdog.app.presenter.BasePresenter;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.common.bean.MAwardResponse;
import com.ixrotra.attendantfdog.common.bean.MPersonalModel;
import com.ixrotra.attendantfdog.common.bean.MReportBody;
import com.ixrotra.attendantfdog.common.bean.MReportResponse;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailResp;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MObtainCoinResp;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MRoomMemberData;
import com.ixrotra.attendantfdog.module.personal.bean.MPersonalResponse;
import com.ixrotra.attendantfdog.module.video.bean.MTipsData;
import com.ixrotra.attendantfdog.session.Session;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Presenter for the live viewer screen. Requests are async; results reach the view only with
 * return code "000", except the award and report results, which also report failures.
 */
public class LiveDetailPresenter extends BasePresenter {
    /**
     * Null until the first accepted detail reply. Each later accepted reply replaces it, while
     * failures leave the previous value in place.
     */
    public MLiveDetailResp liveDetail;
    private ILiveDetailPresenter view;
    private RetrofitAndOKHttpManager httpManager;

    public LiveDetailPresenter(ILiveDetailPresenter view) {
        this.httpManager = RetrofitAndOKHttpManager.getInstance();
        this.view = view;
    }

    /**
     * Nothing to do on start; every request begins when the view calls one of the methods below.
     */
    @Override
    public void start() {

    }

    /**
     * The body is kept in liveDetail before the view is told, as the view reads it from there.
     */
    public void loadLiveDetail(String liveId, String operateType) {
        // operateType goes to the server as the string given; this presenter neither checks nor
        // keeps it.
        httpManager.httpService.getLiveDetail(liveId, Session.getInstance().getMemberId2(), operateType).enqueue(new Callback<MLiveDetailResp>() {
            @Override
            public void onResponse(Response<MLiveDetailResp> response, Retrofit retrofit) {
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    liveDetail = response.body();
                    view.onLiveDetailLoaded();
                }
            }

            // Failures are dropped, so the view is not told and keeps its previous state.
            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * 管家币余额
     */
    public void loadObtainCoins() {
        httpManager.httpService.getGrades(Session.getInstance().getMemberId2()).enqueue(new Callback<MObtainCoinResp>() {
            @Override
            public void onResponse(Response<MObtainCoinResp> response, Retrofit retrofit) {
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    // getData's int goes straight to showCoins; a reply with any other code leaves
                    // the shown count unchanged.
                    view.showCoins(response.body().getData());
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Tells the server that the current member joined (0) or left (1) the live's chat room.
     */
    public void sendRoomMembership(String roomId, int operateType, String liveId) {
        // The room id is passed beside the body, which carries the member id, the live id and
        // operateType.
        MRoomMemberData data = new MRoomMemberData(Session.getInstance().getMemberId2(), liveId, operateType);
        // Both callbacks are empty, so a failed membership update goes unnoticed.
        httpManager.httpService.updateChatroomMembers(roomId, data).enqueue(new Callback<MBaseResponse>() {
            @Override
            public void onResponse(Response<MBaseResponse> response, Retrofit retrofit) {
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * The session member is the reporter and memberId the reported member; the reason is always
     * the fixed text 直播内容违规.
     */
    public void reportLive(String memberId) {
        MReportBody body = new MReportBody();
        body.setReason("直播内容违规");
        httpManager.httpService.submitReport(Session.getInstance().getMemberId2(), memberId, body).enqueue(new Callback<MReportResponse>() {
            @Override
            public void onResponse(Response<MReportResponse> response, Retrofit retrofit) {
                // A null body or any other code reports false, as does a network failure below.
                view.onReportResult(response.body() != null && "000".equals(response.body().getReturnCode()));
            }

            @Override
            public void onFailure(Throwable t) {
                view.onReportResult(false);
            }
        });
    }

    public void loadPersonal(String memberId) {
        // Sends both the viewer's and the target's member ids; only an accepted reply reaches
        // showPersonal.
        httpManager.httpService.getPersonalInfo(Session.getInstance().getMemberId2(), memberId).enqueue(new Callback<MPersonalResponse>() {
            @Override
            public void onResponse(Response<MPersonalResponse> response, Retrofit retrofit) {
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    view.showPersonal(response.body().getData());
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Pays coinPrice coins for a gift in this live. The gift itself goes to the chat room only
     * after the server has accepted the payment.
     */
    public void sendAward(String liveId, final String awardId, int coinPrice) {
        // Only the price and live id go to the server; awardId stays here and is handed back on
        // success so the view knows which gift to send.
        httpManager.httpService.sendTips(Session.getInstance().getMemberId2(), new MTipsData(coinPrice, liveId, "L")).enqueue(new Callback<MAwardResponse>() {
            @Override
            public void onResponse(Response<MAwardResponse> response, Retrofit retrofit) {
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    view.onAwardSuccess(awardId);
                } else {
                    // A rejected reply and a network failure both end in onAwardFailed, so the
                    // view cannot tell them apart.
                    view.onAwardFailed();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                view.onAwardFailed();
            }
        });
    }

    /**
     * Fire-and-forget: sends the viewer's praise count for the live.
     */
    public void sendLiveStatus(String liveId, int praiseCount) {
        // praiseCount is sent as given, with no check on its value.
        httpManager.httpService.sendLiveCommand(liveId, praiseCount).enqueue(new Callback<MBaseResponse>() {
            @Override
            public void onResponse(Response<MBaseResponse> response, Retrofit retrofit) {
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Callbacks the presenter makes; each request method above triggers at most one of them per
     * call.
     */
    public interface ILiveDetailPresenter {
        void onLiveDetailLoaded();

        void showCoins(int coins);

        void showPersonal(MPersonalModel mPersonalModel);

        void onReportResult(boolean isSuccess);

        void onAwardSuccess(String awardId);

        void onAwardFailed();
    }
}
