package com.ixrotra.attendantfdog.module.homepage.interf;

/**
 * 首页推荐及好友动态
 *
 */
public interface IHomeRecommend {

    /**
     * showLoading and hideLoading bracket a load of recommendations and friend updates.
     */
    void showLoading();
    void hideLoading();

    void refreshRecommend();

    /**
     * The presenter's data provider holds new data.
     */
    void onDataLoaded();

    void onLoadFailed();

    void onNeedRefresh();

    void onRetry();

}
