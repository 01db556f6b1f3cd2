/*
 * Callbacks an incident detail screen implements: show group info, report confirmation, report
 * conflict.
 */
package com.ixrotra.attendantfdog.module.homepage.iview;

import com.ixrotra.attendantfdog.module.homepage.bean.MGroupInfo;

/**
 * 事件详情接口
 */
public interface IIncidentDetailActivity {

    void showGroupInfo(MGroupInfo groupInfo);

    void onConfirmed();

    void showConflict();
}
