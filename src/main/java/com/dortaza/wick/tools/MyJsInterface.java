/*
 * Connects a WebView page to native date and time pickers. setLastTime and setNextTime are exposed
 * to page script, and setTheTimeForAdopt is public. Each records a mode in currentType and opens a
 * date dialog. onDateSet stores the chosen day and opens a time dialog. onTimeSet then merges both
 * into the shared calendar and delivers the result by mode: page functions get epoch seconds and a
 * readable string, and a registered listener gets a compact timestamp. Because the calendar keeps
 * each picked value, later dialogs open at the last choice.
 */
package com.dortaza.wick.tools;

import android.support.v4.app.FragmentActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Both dialogs are given this instance as their callback, so onDateSet and onTimeSet run here.
 */
public class MyJsInterface implements DatePickerDialog.b_2, TimePickerDialog.c_2 {
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";

    private FragmentActivity activity;
    private WebView webView;

    /**
     * Read only in onTimeSet to choose where the result goes; the initial 0 matches no case there,
     * so nothing is delivered.
     */
    private int currentType = 0;
    private static final int LASTTIME = -1;
    private static final int NEXTTIME = 1;
    private static final int FORADOPTTIME = 3;

    /**
     * Starts at the current time and is overwritten by each completed pick, so it seeds the next
     * dialogs with the last chosen value.
     */
    private Calendar calendar = Calendar.getInstance();
    private int myDateInt;
    private int myTimeInt = 0;

    //选中的日期，等待时间选择后使用
    private int year;
    /**
     * Passed unchanged to Calendar.set, so it uses Calendar's zero-based months, like the value
     * that seeds the date dialog.
     */
    private int month;
    private int day;

    //用于解析js返回的Json
    onJsonBackListener jsonBackListener = null;
    onDateLongBackListener onDateLongBackListener = null;

    //初始化传入上下文
    public MyJsInterface(FragmentActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
    //接口函数

    //选择日期
    @JavascriptInterface
    public void setLastTime() {
        // Set before the dialog opens because the later callbacks learn the mode only through this
        // field.
        currentType = LASTTIME;
        DatePickerDialog dialog = DatePickerDialog.a(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                true);
        dialog.a(true);
        dialog.a(1985, 2028);
        dialog.b(false);
        dialog.show(activity.getSupportFragmentManager(), DATEPICKER_TAG);
    }

    @JavascriptInterface
    public void setNextTime() {
        currentType = NEXTTIME;
        DatePickerDialog dialog = DatePickerDialog.a(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                true);
        dialog.a(true);
        dialog.a(1985, 2028);
        dialog.b(false);
        dialog.show(activity.getSupportFragmentManager(), DATEPICKER_TAG);
    }

    public void setTheTimeForAdopt() {
        currentType = FORADOPTTIME;
        DatePickerDialog dialog = DatePickerDialog.a(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                true);
        dialog.a(true);
        dialog.a(1985, 2028);
        dialog.b(false);
        dialog.show(activity.getSupportFragmentManager(), DATEPICKER_TAG);
    }

    //弹窗
    @JavascriptInterface
    public void callAppAlert(String message) {
        Utility.showToast(activity, message);
    }

    //传递json
    @JavascriptInterface
    public void commitInfoResult(String jsonString) {
        // Passes the page's string on unparsed; a listener must be registered first.
        jsonBackListener.onJsonBackResult(jsonString);
    }

    //通过接口函数调用选择日期对话框按钮动作
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        // Opens at the calendar's stored hour and minute, which are the current time or the
        // previous pick.
        TimePickerDialog timeDialog = TimePickerDialog.a(
                this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                false,
                false);
        timeDialog.a(true);
        timeDialog.b(false);
        timeDialog.show(activity.getSupportFragmentManager(), TIMEPICKER_TAG);

        // Kept for onTimeSet, whose callback receives only hour and minute.
        this.year = year;
        this.month = month;
        this.day = day;
    }

    //通过接口函数调用选择时间对话框按钮动作
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute) {
        myTimeInt = hour + minute;
        // This set call leaves SECOND and MILLISECOND as they were, so the epoch value can carry
        // leftover seconds; dividing by 1000 drops the milliseconds.
        calendar.set(year, month, day, hour, minute);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        switch (currentType) {
            case LASTTIME:
                // Calls the page's setLastDate with two quoted strings; for example, hour 9 and
                // minute 5 render the readable part as "... 09:05".
                webView.loadUrl("javascript:setLastDate('" + String.valueOf(calendar.getTimeInMillis() / 1000) + "','" +sf.format(new Date(calendar.getTimeInMillis())).toString()+"')");
                break;
            case NEXTTIME:
                webView.loadUrl("javascript:setNextDate('" + String.valueOf(calendar.getTimeInMillis() / 1000) + "','" +sf.format(new Date(calendar.getTimeInMillis())).toString()+"')");
                break;
            case FORADOPTTIME:
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");

                // The yyyyMMddHHmmss form includes the calendar's leftover seconds, not zeros.
                onDateLongBackListener.onDateLongBackResult(timeFormat.format(new Date(calendar.getTimeInMillis())));
                break;
        }
    }

    /*---------------------------------自定义函数---------------------------------*/

    /*--------用于解析js返回的json数据--------*/
    public void setOnJsonBackListener(onJsonBackListener listener) {
        // A null argument is ignored, so the earlier listener stays.
        if (listener != null) {
            jsonBackListener = listener;
        }
    }

    public interface onJsonBackListener {
        void onJsonBackResult(String jsonString);
    }

    /**
     * As with the JSON listener, null is ignored.
     */
    public void setOnDateLongBackListener(onDateLongBackListener listener) {
        if (listener != null) {
            onDateLongBackListener = listener;
        }
    }

    public interface onDateLongBackListener {
        void onDateLongBackResult(String longDate);
    }
}
