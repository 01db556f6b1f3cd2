/*
 * Declares what an alert screen must offer: handleAlertResult takes one load's two numeric bounds,
 * the count, a bottom-view flag, the two alert lists and a no-data flag, while three getters
 * return alert lists as MBaseAlertExecuteDetail subtypes, alongside getDogPeriod and reloadAlerts.
 */
package com.ixrotra.attendantfdog.module.homepage.interf;

import com.ixrotra.attendantfdog.entity.MAlertExecute;
import com.ixrotra.attendantfdog.entity.MAlertExpired;
import com.ixrotra.attendantfdog.entity.MBaseAlertExecuteDetail;
import com.ixrotra.attendantfdog.entity.MDogPeriodResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示Alerts
 *
 */
public interface IAlertExecute {

    void handleAlertResult(int endNum, int beginNum, int alertCount, boolean isNeedBottomView, ArrayList<MAlertExecute> alertList, ArrayList<MAlertExpired> alertExpiredList, boolean nodata);

    List<? extends MBaseAlertExecuteDetail> getExecuteAlerts();

    List<? extends MBaseAlertExecuteDetail> getExpiredAlerts();

    MDogPeriodResp getDogPeriod();

    void reloadAlerts();

    List<? extends MBaseAlertExecuteDetail> getCompletedAlerts();
}
