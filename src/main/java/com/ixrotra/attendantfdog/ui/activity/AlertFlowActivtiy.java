/*
 * Hosts a three-step alert flow in R.id.flowContent and submits the result. initData resets
 * currentAlert, reads the start mode and an optional preset alert, and builds one HTTP handler
 * shared by all submits; initView then shows the first step. Steps call back through FlowControl
 * and IAlertSearchCallback. nextStep moves from the type step to the name step, or submits from
 * the settings step. initFromBundle moves from the name step to settings. setAlert and getAlert
 * share the alert being edited through static fields. Picked dates and times go to whichever step
 * fills flowContent.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.entity.MTemplateAlert;
import com.ixrotra.attendantfdog.module.alert.fragment.AlertSettingsFragment;
import com.ixrotra.attendantfdog.module.alert.fragment.CreateAlertFragment;
import com.ixrotra.attendantfdog.module.alert.fragment.OwnTypeFragment;
import com.ixrotra.attendantfdog.module.alert.interf.IAlertSearchCallback;
import com.ixrotra.attendantfdog.module.alert.interf.IDateTimeCallBack;
import com.ixrotra.attendantfdog.ui.SwitchLayoutFragment;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 创建提醒的流程: 选类型(OwnTypeFragment), 起名字(CreateAlertFragment), 设置(AlertSettingsFragment), 然后提交.
 * extra "mode" 决定从哪一步开始, extra "alert" 是直接去设置的提醒
 */
public class AlertFlowActivtiy extends BaseCustomTouchActionbarActivity implements SwitchLayoutFragment.FlowControl,
        IAlertSearchCallback, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**正在新建的自定义提醒, 选类型一步写入它的类型*/
    public static MTemplateAlert currentAlert = new MTemplateAlert();
    /**设置一步正在设置的提醒*/
    public static MTemplateAlert templateAlert = new MTemplateAlert();

    /**
     * Start step read from the MODE_KEY extra, SUB_MODE_FIRST when absent.
     */
    private int mode;
    /**
     * Built once in initData and reused by every request in submitAlert.
     */
    private CtmJsonHttpRespHandler createHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_flow;
    }

    @Override
    protected void initData() {
        super.initData();
        // Reset on each start, since the static field outlives the activity instance.
        currentAlert = new MTemplateAlert();
        mode = getIntent().getIntExtra(MODE_KEY, SUB_MODE_FIRST);
        MTemplateAlert alert = (MTemplateAlert) getIntent().getSerializableExtra(ALERT_KEY);
        // With no alert extra, templateAlert keeps whatever value the static field already held;
        // it is not reset here.
        if (alert != null) {
            templateAlert = alert;
        }

        createHandler = new CtmJsonHttpRespHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                WaitingDialogUtil.closeWaitingDialog();
                MBaseResponse resp = gson.fromJson(response.toString(), MBaseResponse.class);
                // Only return code "000" counts as success: it toasts completion, returns
                // RESULT_OK and closes the flow. Any other code keeps the flow open and toasts the
                // server's suggested message.
                if ("000".equals(resp.getReturnCode())) {
                    WickToastUtil.customToast(AlertFlowActivtiy.this, R.string.completed);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    WickToastUtil.customToast(AlertFlowActivtiy.this, resp.getReturnAppSugMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // On a failed request the waiting dialog is closed and the flow stays open, so the
                // user can submit again.
                WaitingDialogUtil.closeWaitingDialog();
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        showBackButton(true);
        // Any mode other than SUB_MODE_SECOND or SUB_MODE_THIRD, including an absent extra, starts
        // at the type step.
        switch (mode) {
            case SUB_MODE_SECOND:
                // The first step is not put on the back stack, so pressing back on it leaves the
                // activity.
                showStep(new CreateAlertFragment(), ALERT_CREATE_TAG, false);
                break;
            case SUB_MODE_THIRD:
                showStep(new AlertSettingsFragment(), ALERT_SETTINGS_TAG, false);
                break;
            default:
                showStep(new OwnTypeFragment(), OWN_TYPE_TAG, false);
                break;
        }
    }

    /**
     * replace swaps the step shown in flowContent. With addToBackStack, back restores the previous
     * step.
     */
    private void showStep(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.flowContent, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    @Override
    public void nextStep(Bundle bundle) {
        // TAG_KEY names the step that finished. Only the type and settings tags are handled here;
        // the name step advances through initFromBundle instead.
        String tag = bundle.getString(TAG_KEY);
        if (OWN_TYPE_TAG.equals(tag)) {
            showStep(new CreateAlertFragment(), ALERT_CREATE_TAG, true);
        } else if (ALERT_SETTINGS_TAG.equals(tag)) {
            // A missing JOIN_MODE_KEY is passed on as INVALID_VALUE.
            submitAlert(bundle.getInt(JOIN_MODE_KEY, INVALID_VALUE));
        }
    }

    /**
     * 搜索结果里选中一个提醒后进入设置
     */
    @Override
    public void initFromBundle(Bundle savedInstanceState) {
        // Acts only when the bundle comes from the name step. The bundle is that step's result,
        // not saved state.
        if (ALERT_CREATE_TAG.equals(savedInstanceState.getString(TAG_KEY))) {
            showStep(new AlertSettingsFragment(), ALERT_SETTINGS_TAG, true);
        }
    }

    /**
     * 没有模版id的是用户新建的提醒, 类型取选类型一步的结果
     */
    @Override
    public void setAlert(String tag, MTemplateAlert baseAlert) {
        // Id 0 marks a user-made alert. It is flagged custom and given the subtype that the type
        // step wrote into currentAlert.
        if (baseAlert.getId() == 0) {
            baseAlert.setCustom(true);
            baseAlert.setNoticeSubType(currentAlert.getNoticeSubType());
        }
        templateAlert = baseAlert;
    }

    @Override
    public MTemplateAlert getAlert() {
        return templateAlert;
    }

    /**
     * joinMode: 0 新加入并按上次完成时间推荐, 1 新加入, 2 修改, 3 修改并推荐
     */
    private void submitAlert(int joinMode) {
        // Shown before the switch. The handler closes it once a posted request ends, and the
        // default branch closes it at once.
        WaitingDialogUtil.createAndShowWaitingDialog(this, R.string.wait_please);
        switch (joinMode) {
            case MODE_FIRST:
                HttpUtil.post(CommConstants.participateNoticeUrl, CommParamsCreateUtil.alertMemoParams(templateAlert), createHandler);
                break;
            case MODE_SECOND:
                // Custom alerts are created; template alerts are joined through the participate
                // URL.
                HttpUtil.post(templateAlert.isCustom() ? CommConstants.createNoticeUrl : CommConstants.participateNoticeUrl,
                        CommParamsCreateUtil.templateAlertParams(templateAlert), createHandler);
                break;
            case MODE_THIRD:
                // Custom and official alerts are modified through different URLs.
                HttpUtil.post(templateAlert.isCustom() ? CommConstants.modifyUserCustomNoticeUrl : CommConstants.modifyOfficialNoticeUrl,
                        CommParamsCreateUtil.alertUpdateParams(templateAlert), createHandler);
                break;
            case MODE_FOURTH:
                HttpUtil.post(CommConstants.modifyOfficialNoticeUrl, CommParamsCreateUtil.alertRecommendParams(templateAlert), createHandler);
                break;
            default:
                WaitingDialogUtil.closeWaitingDialog();
                break;
        }
    }

    @Override
    public void showDatePicker(String tag, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // A value of -1 means "use now", e.g. (-1, 5, -1) opens on the current year, month index 5
        // and today's day of month.
        DatePickerDialog dialog = DatePickerDialog.newInstance(this,
                year != -1 ? year : calendar.get(Calendar.YEAR),
                month != -1 ? month : calendar.get(Calendar.MONTH),
                day != -1 ? day : calendar.get(Calendar.DAY_OF_MONTH), true);
        dialog.setVibrate(true);
        // Years before 1985 or after 2028 cannot be picked.
        dialog.setYearRange(1985, 2028);
        // Tapping a day does not close the dialog.
        dialog.setCloseOnSingleTapDay(false);
        dialog.show(fragmentManager, tag);
    }

    @Override
    public void showTimePicker(String tag, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // A value of -1 again means "use now", e.g. (-1, 30) opens on the current hour at minute
        // 30.
        TimePickerDialog dialog = TimePickerDialog.newInstance(this,
                hour != -1 ? hour : calendar.get(Calendar.HOUR_OF_DAY),
                minute != -1 ? minute : calendar.get(Calendar.MINUTE), true);
        dialog.show(fragmentManager, tag);
    }

    /**
     * 日期、时间交给正在显示的一步
     */
    private IDateTimeCallBack currentStep() {
        // Steps that do not implement IDateTimeCallBack yield null, and the picked value is then
        // dropped.
        Fragment fragment = fragmentManager.findFragmentById(R.id.flowContent);
        return fragment instanceof IDateTimeCallBack ? (IDateTimeCallBack) fragment : null;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        IDateTimeCallBack callBack = currentStep();
        if (callBack != null) {
            callBack.onDateSet2(year, month, day);
        }
    }

    @Override
    public void onUnKnowClick() {
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        IDateTimeCallBack callBack = currentStep();
        if (callBack != null) {
            callBack.onTimeSet(hourOfDay, minute);
        }
    }
}
