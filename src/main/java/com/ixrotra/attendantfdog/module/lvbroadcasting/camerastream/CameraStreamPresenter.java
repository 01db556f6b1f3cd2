/*
 * Fetches live-broadcast data over HTTP for a camera-stream screen and hands the results back
 * through ICameraStreamPresenter. Each request goes asynchronously through the shared
 * RetrofitAndOKHttpManager service, and its callback checks the body before calling the matching
 * view method, but only if a view is attached. loadLiveDetail also stores its response in the
 * public liveDetail field, so the view reads that field once onLiveDetailLoaded fires.
 * loadLiveDetail, loadPersonalInfo and operateLive pass the current member id from Session along
 * with the caller's ids.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream;

import com.ixrotra.attendantfdog.app.presenter.BasePresenter;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.common.bean.MPersonalModel;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MLiveDetailResp;
import com.ixrotra.attendantfdog.module.lvbroadcasting.bean.MOperateLiveResp;
import com.ixrotra.attendantfdog.module.personal.bean.MPersonalResponse;
import com.ixrotra.attendantfdog.session.Session;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class CameraStreamPresenter extends BasePresenter {
    /**
     * Holds the last non-null live-detail body. It stays null until loadLiveDetail first succeeds,
     * and each later non-null response overwrites it.
     */
    public MLiveDetailResp liveDetail;
    private ICameraStreamPresenter view;
    private RetrofitAndOKHttpManager httpManager;

    @Override
    public void start() {

    }

    public CameraStreamPresenter(ICameraStreamPresenter view) {
        this.httpManager = RetrofitAndOKHttpManager.getInstance();
        this.view = view;
    }

    public void loadLiveDetail(String liveId, String memberId) {
        // The call returns at once. The callback runs later, so liveDetail may still hold the old
        // value right after this method returns.
        httpManager.httpService.getLiveDetail(liveId, Session.getInstance().getMemberId2(), memberId).enqueue(new Callback<MLiveDetailResp>() {
            @Override
            public void onResponse(Response<MLiveDetailResp> response, Retrofit retrofit) {
                MLiveDetailResp body = response.body();
                // A null body, such as from a non-2xx reply, leaves liveDetail unchanged and skips
                // the view callback.
                if (body == null) {
                    return;
                }
                liveDetail = body;
                if (view != null) {
                    view.onLiveDetailLoaded();
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    public void sendLiveCommand(String liveId, int cmd) {
        // Neither the response nor a failure is passed on to the view.
        httpManager.httpService.sendLiveCommand(liveId, cmd).enqueue(new Callback<MBaseResponse>() {
            @Override
            public void onResponse(Response<MBaseResponse> response, Retrofit retrofit) {
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    public void loadPersonalInfo(String memberId) {
        httpManager.httpService.getPersonalInfo(Session.getInstance().getMemberId2(), memberId).enqueue(new Callback<MPersonalResponse>() {
            @Override
            public void onResponse(Response<MPersonalResponse> response, Retrofit retrofit) {
                // Only a body whose return code is "000" reaches the view. A null body or any
                // other code ends here with no callback.
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    MPersonalResponse resp = response.body();
                    if (null != view) {
                        view.onPersonalInfoLoaded(resp.getData());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    public void operateLive(final String anchorId, final String liveId) {
        httpManager.httpService.operateLive(Session.getInstance().getMemberId2(), anchorId, liveId).enqueue(new Callback<MOperateLiveResp>() {
            @Override
            public void onResponse(Response<MOperateLiveResp> response, Retrofit retrofit) {
                if (response.body() != null && "000".equals(response.body().getReturnCode())) {
                    MOperateLiveResp resp = response.body();
                    if (null != view) {
                        // liveId is the caller's own argument, captured as a final parameter, so
                        // the view gets the id it asked about rather than one read from the
                        // response.
                        view.onLiveStatsUpdated(liveId, resp.getData().getGainedCoinsCount(),
                                resp.getData().getPlayTimeInSeconds(), resp.getData().getWatchersCount());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    public interface ICameraStreamPresenter {
        void onLiveDetailLoaded();

        void onLiveStatsUpdated(String liveId, long gainedCoinsCount, int playTimeInSeconds, int watchersCount);

        void onPersonalInfoLoaded(MPersonalModel data);
    }

}
