package com.ixrotra.attendantfdog.listener;

import com.ixrotra.attendantfdog.entity.MDogPeriodResp;

/**
 * 首页(HomePageFragment, RemindFragment)的宿主Activity实现的接口
 */
public interface HomeListener {

    /**
     * 狗狗各个时期的数据, 没有时为null
     */
    MDogPeriodResp getPeriodResp();

    /**
     * 提醒页的标签和页面已经建好
     */
    void onRemindViewsReady();
}
