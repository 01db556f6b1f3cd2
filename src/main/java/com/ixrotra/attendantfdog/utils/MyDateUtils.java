/*
 * Turns a compact yyyyMMdd string into a readable date, either with Chinese year, month and day
 * markers or with dashes. Month and day go through parseInt, so leading zeros drop: "19990307"
 * becomes 1999年3月7日 or 1999-3-7.
 */
package com.ixrotra.attendantfdog.utils;

import com.dortaza.wick.tools.StringUtils;

public class MyDateUtils {
    /**
     * Input shorter than eight characters throws StringIndexOutOfBoundsException, and non-digits
     * in the month or day throw NumberFormatException. Input that StringUtils reports as empty
     * yields an empty string.
     */
    public static String formatChineseDate(String date){
        String time = "";
        if(!StringUtils.isEmptyString(date)){
            time += (date.substring(0, 4) + "年");
            time += (String.valueOf(Integer.parseInt(date.substring(4, 6)))+ "月");
            time += (String.valueOf(Integer.parseInt(date.substring(6, 8)))+ "日");
        }
        return time;
    }

    public static String formatDashDate(String date){
        String time = "";
        if(!StringUtils.isEmptyString(date)){
            time += (date.substring(0, 4) + "-");
            time += (String.valueOf(Integer.parseInt(date.substring(4, 6)))+ "-");
            time += (String.valueOf(Integer.parseInt(date.substring(6, 8))));
        }
        return time;
    }
}
