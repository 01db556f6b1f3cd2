/*
 * Fetches the home recommendation data for the dog held in the session and flattens it into one
 * ordered list for display. loadRecommend sends the request asynchronously. On a "000" reply it
 * builds the list with toRecommendList, stores it in recommendList and tells the view to refresh;
 * the view then reads the list back through getRecommendList. Until the first successful reply,
 * recommendList is null.
 */
package com.ixrotra.attendantfdog.module.recommand;

import android.app.Activity;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.ixrotra.attendantfdog.comm.RetrofitAndOKHttpManager;
import com.ixrotra.attendantfdog.module.homepage.interf.IHomeRecommend;
import com.ixrotra.attendantfdog.module.recommand.bean.BRecommendData;
import com.ixrotra.attendantfdog.module.recommand.bean.MArrangeModel;
import com.ixrotra.attendantfdog.module.recommand.bean.MArrangeTitle;
import com.ixrotra.attendantfdog.module.recommand.bean.MHomeResponse;
import com.ixrotra.attendantfdog.module.recommand.bean.MPeriodTitle;
import com.ixrotra.attendantfdog.module.recommand.bean.MRecommandModel;
import com.ixrotra.attendantfdog.session.Session;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class HomeRecommendPresenter {

    private Activity activity;
    RetrofitAndOKHttpManager httpManager = RetrofitAndOKHttpManager.getInstance();
    private IHomeRecommend view;
    private List<BRecommendData> recommendList;
    public HomeRecommendPresenter(Activity activity,IHomeRecommend view){
        this.activity = activity;
        this.view = view;
    }

    public List<BRecommendData> getRecommendList() {
        return recommendList;
    }

    public void loadRecommend(){
        // The dog id is kept as a string in the session and parsed here, so a non-numeric or null
        // id throws before any request is sent.
        httpManager.httpService
                .getHomeRecommend(Integer.parseInt(Session.getInstance().getCurDogId()))
                .enqueue(new Callback<MHomeResponse>() {
                    @Override
                    public void onResponse(Response<MHomeResponse> response, Retrofit retrofit) {
                        // A reply without a body only closes the waiting dialog and leaves the
                        // stored list as it was.
                        if(response.body()==null){
                            WaitingDialogUtil.closeWaitingDialog();
                            return;
                        }
                        // "000" is the server's success code
                        if("000".equals(response.body().getReturnCode())){
                            recommendList =toRecommendList(response.body().getData());
                            view.refreshRecommend();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        WaitingDialogUtil.closeWaitingDialog();
                    }
                });
    }


    // Flattens the model into one list of items for the adapter
    public List<BRecommendData> toRecommendList(MRecommandModel model){
        // Items come in this order: the weather card if present, then a period title and the
        // periods (only when that list is non-empty), then for each arrangement its title followed
        // by its notices, videos, news, food, activities and columns. Example: weather, two
        // periods and one arrangement with one notice and two news give eight items: weather,
        // period title, period, period, arrangement title, notice, news, news.
        List<BRecommendData> recommendDataList = new ArrayList<>();
        if(model.getWeather()!=null){
            recommendDataList.add(model.getWeather());
        }
        if(model.getPeriodList()!=null&&model.getPeriodList().size()!=0){
            recommendDataList.add(new MPeriodTitle());
            recommendDataList.addAll(model.getPeriodList());
        }
        if(model.getArrangeList()!=null){
            for(int i = 0;i<model.getArrangeList().size();i++){
                MArrangeModel arrangeModel = model.getArrangeList().get(i);
                recommendDataList.add(new MArrangeTitle(arrangeModel.getDate(),arrangeModel.getOld(),arrangeModel.getWeek()));
                // These six lists are added without null checks, so each must be non-null; an
                // empty list adds nothing.
                recommendDataList.addAll(arrangeModel.getNoticeList());
                recommendDataList.addAll(arrangeModel.getVideoList());
                recommendDataList.addAll(arrangeModel.getNewsList());
                recommendDataList.addAll(arrangeModel.getFoodList());
                recommendDataList.addAll(arrangeModel.getActivityList());
                recommendDataList.addAll(arrangeModel.getColumnList());
            }
        }

        return recommendDataList;
    }
}
