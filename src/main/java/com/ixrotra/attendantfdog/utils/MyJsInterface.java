/*
 * Bridges a WebView page and native date pickers. Page script calls the annotated methods to open
 * a DatePickerDialog, and the chosen date is checked and sent back by loading a javascript: URL
 * that calls a page function. The pickerType field records which request opened the dialog, so
 * onDateSet and onTimeSet only act after a picker call has set it, because its initial 0 matches
 * no case. One Calendar field carries the selection between callbacks and also seeds each dialog,
 * so a new picker opens at the last chosen date, or at today at first.
 */
package com.ixrotra.attendantfdog.utils;

import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dortaza.wick.tools.Utility;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.session.Session;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyJsInterface implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener{
    /**
     * Asks for a past date; onDateSet rejects days after today or before the current dog's birth.
     * The dialog allows years 1985 to 2028 and does not close on the first tapped day.
     */
    @JavascriptInterface
    public void setLastTime(){
        pickerType = TYPE_LAST;
        DatePickerDialog dialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        dialog.setVibrate(true);
        dialog.setYearRange(1985, 2028);
        dialog.setCloseOnSingleTapDay(false);
        dialog.show(activity.getSupportFragmentManager(), DATEPICKER_TAG);
    }

    /**
     * Like setLastTime, but builds the dialog with an extra flag and answers through
     * setLastDateWithUnknownOption with a trailing 'Y'.
     */
    @JavascriptInterface
    public void setLastTimeWithUnknownOption(){
        pickerType = TYPE_LAST_UNKNOWN;
        DatePickerDialog dialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true, true);
        dialog.setVibrate(true);
        dialog.setYearRange(1985, 2028);
        dialog.setCloseOnSingleTapDay(false);
        dialog.show(activity.getSupportFragmentManager(), DATEPICKER_TAG);
    }

    /**
     * Asks for a future date; onDateSet accepts today or later.
     */
    @JavascriptInterface
    public void setNextTime(){
        pickerType = TYPE_NEXT;
        DatePickerDialog dialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        dialog.setVibrate(true);
        dialog.setYearRange(1985, 2028);
        dialog.setCloseOnSingleTapDay(false);
        dialog.show(activity.getSupportFragmentManager(), DATEPICKER_TAG);
    }

    public void setTheTimeForAdopt(){
        pickerType = TYPE_ADOPT;
        DatePickerDialog dialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        dialog.setVibrate(true);
        dialog.setYearRange(1985, 2028);
        dialog.setCloseOnSingleTapDay(false);
        dialog.show(activity.getSupportFragmentManager(), DATEPICKER_TAG);
    }

    @JavascriptInterface
    public void callAppAlert(String info){
        Utility.showToast(activity, info);
    }

    /**
     * Forwards the page's string unchanged. If no listener has been registered, jsonBackListener
     * is null and the call throws NullPointerException.
     */
    @JavascriptInterface
    public void commitInfoResult(String result){
            jsonBackListener.onJsonResult(result);
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;

        calendar.set(year, month, day, 0, 0);

        // End of today, 23:59:59; a past date later than this is refused.
        Calendar input_time_begin = Calendar.getInstance();
        input_time_begin.setTimeInMillis(System.currentTimeMillis());
        input_time_begin.set(input_time_begin.get(Calendar.YEAR), input_time_begin.get(Calendar.MONTH), input_time_begin.get(Calendar.DATE), 23, 59, 59);

        // Start of today, 00:00:00, taken from the fields of the end bound; a next date must end
        // on or after it.
        Calendar input_time_begin1 = Calendar.getInstance();
        input_time_begin1.setTimeInMillis(System.currentTimeMillis());
        input_time_begin1.set(input_time_begin.get(Calendar.YEAR), input_time_begin.get(Calendar.MONTH), input_time_begin.get(Calendar.DATE), 0, 0, 0);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        switch (pickerType){
            case TYPE_LAST:
                calendar.set(year, month, day, 0, 0, 0);
                     if (calendar.getTimeInMillis() > input_time_begin.getTimeInMillis()) {
                        WickToastUtil.customToast(activity, activity.getResources().getString(R.string.front_of_today));
                    }else if (calendar.getTimeInMillis() < Session.getInstance().getLoginModel().getCurDog().getBirth()){
                        WickToastUtil.customToast(activity, activity.getResources().getString(R.string.out_of_birthday));
                    }
                    else {
                         // The page gets two strings: epoch seconds (milliseconds divided by 1000,
                         // fraction dropped), and the same instant as yyyy-MM-dd HH:mm in the
                         // device time zone, here with 00:00 as the time.
                         webView.loadUrl("javascript:setLastDate('" + String
                                .valueOf(calendar.getTimeInMillis() / 1000) + "','" + sdf.format(new Date(calendar.getTimeInMillis())).toString() + "')");
                    }
                break;
            case TYPE_LAST_UNKNOWN:
                calendar.set(year, month, day, 0, 0, 0);
                    // 不晚于今天
                    if (calendar.getTimeInMillis() > input_time_begin.getTimeInMillis()) {
                        WickToastUtil.customToast(activity, activity.getResources().getString(R.string.front_of_today));
                    }else if (calendar.getTimeInMillis() < Session.getInstance().getLoginModel().getCurDog().getBirth()){
                        WickToastUtil.customToast(activity, activity.getResources().getString(R.string.out_of_birthday));
                    }
                    else {
                        webView.loadUrl("javascript:setLastDateWithUnknownOption('"+String
                                .valueOf(calendar.getTimeInMillis() / 1000) +"','"+sdf.format(new Date
                                (calendar.getTimeInMillis())).toString()+"','Y')");
                    }
                break;
            case TYPE_NEXT:
                // The chosen day is pushed to its last second. Picking today gives 23:59:59 today,
                // which passes the start-of-today check, while yesterday ends before it and is
                // refused.
                calendar.set(year, month, day, 23, 59, 59);

                if (calendar.getTimeInMillis() < input_time_begin1.getTimeInMillis()) {
                    WickToastUtil.customToast(activity, activity.getResources().getString(R.string.behind_of_today));
                }else {
                    webView.loadUrl("javascript:setNextDate('"+String
                            .valueOf(calendar.getTimeInMillis() / 1000) +"','"+sdf.format(new Date
                            (calendar.getTimeInMillis())).toString()+"')");
                }
                break;
            case TYPE_ADOPT:
                // Skips both bounds and reports the day in yyyyMMddHHmmss form, with hour and
                // minute 00.
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
                dateLongBackListener.onDateResult(sdf1.format(new Date(calendar.getTimeInMillis())));
                break;
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        int time = hourOfDay + minute;
        timeSum = time;
        calendar.set(selectedYear, selectedMonth, selectedDay, hourOfDay, minute);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            switch (pickerType){
                case TYPE_LAST:
                    webView.loadUrl("javascript:setLastDate('"+String
                            .valueOf(calendar.getTimeInMillis() / 1000) +"','"+sdf.format(new Date
                            (calendar.getTimeInMillis())).toString()+"')");
                    break;
                case TYPE_LAST_UNKNOWN:
                    webView.loadUrl("javascript:setLastDateWithUnknownOption('"+String
                            .valueOf(calendar.getTimeInMillis() / 1000) +"','"+sdf.format(new Date
                            (calendar.getTimeInMillis())).toString()+"','Y')");
                    break;
                case TYPE_NEXT:
                    webView.loadUrl("javascript:setNextDate('"+String
                            .valueOf(calendar.getTimeInMillis() / 1000) +"','"+sdf.format(new Date
                            (calendar.getTimeInMillis())).toString()+"')");
                    break;
                case TYPE_ADOPT:
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
                    dateLongBackListener.onDateResult(sdf1.format(new Date(calendar.getTimeInMillis())));
                    break;
            }

    }

    public interface onJsonBackListener{
        void onJsonResult(String jsonResult);
    }
    onJsonBackListener jsonBackListener = null;
    /**
     * A null argument is ignored, so a registered listener can be replaced but not cleared.
     */
    public void setOnJsonBackListener(onJsonBackListener lis){
        if(lis != null){
            jsonBackListener = lis;
        }
    }

    public interface onDateLongBackListener{
        void onDateResult(String date);
    }
    onDateLongBackListener dateLongBackListener = null;

    public void setOnDateLongBackListener(onDateLongBackListener lis){
        if(lis != null){
            dateLongBackListener = lis;
        }
    }
    @Override
    public void onUnKnowClick() {
        webView.loadUrl("javascript:setLastDateWithUnknownOption(null,null,'N')");
    }

    /**
     * The activity's support FragmentManager hosts every dialog and supplies the toast strings;
     * the WebView receives each javascript: call.
     */
    public MyJsInterface(FragmentActivity activity, WebView webView){
        this.activity = activity;
        this.webView = webView;
    }

    private FragmentActivity activity;
    private WebView webView;

    /**
     * Request kinds stored in pickerType; the switches only need them to be distinct.
     */
    private static final int TYPE_LAST = -1;  //上一次日期
    private static final int TYPE_NEXT = 1;  //下一次日期
    private static final int  TYPE_LAST_UNKNOWN  = 2; //上一次日期，可选未知
    private static final int TYPE_ADOPT = 3; //领养时间

    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    private int pickerType = 0;

    private int selectedYear, selectedMonth, selectedDay, selectedHour;
    private Calendar calendar = Calendar.getInstance();
    private int timeSum = 0;
}
