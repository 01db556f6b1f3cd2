/*
 * A lazily created singleton of fixed lookup tables for reminder settings. It holds parallel name
 * and value arrays for repeat cycles and for reminder modes, which are indexed by the position
 * chosen in a list. It also has helpers that turn an hour and minute, yyyyMMdd dates and loosely
 * written notice times into display text or number fields. The tables are filled once in the
 * private constructor, and the getters hand back the arrays themselves rather than copies.
 */
package com.ixrotra.attendantfdog.utils;

import android.content.Context;

import java.util.Locale;

/**
 * 提醒的时间、循环周期和提前提醒的文字与取值
 * Notice times are yyyyMMddHHmmss strings, dates yyyyMMdd, cycle frequencies day counts as
 * strings ("0" for no repeat).
 */
public class AlertDateUtil {

    private static AlertDateUtil instance;

    /**循环周期选项: 不循环, 1到30天, 三个月, 半年, 一年*/
    private final String[] cycleFreqNames = new String[34];
    /**
     * Day counts in step with cycleFreqNames, index for index.
     */
    private final String[] cycleFreqs = new String[34];

    private final String[] remindNames = {"不提醒", "准时提醒", "提前一天提醒"};
    /**
     * Codes in step with remindNames, so a list position chosen by the user maps straight to its
     * code.
     */
    private final String[] remindCodes = {"0", "1", "2"};

    private AlertDateUtil() {
        cycleFreqNames[0] = "不循环";
        cycleFreqs[0] = "0";
        // Indices 1 to 30 hold a day count equal to the index; for example, index 7 holds "7".
        for (int day = 1; day <= 30; day++) {
            cycleFreqNames[day] = day + "天";
            cycleFreqs[day] = String.valueOf(day);
        }
        cycleFreqNames[31] = "三个月";
        // The longer spans are stored as plain day counts, so callers only ever see a number of
        // days.
        cycleFreqs[31] = "90";
        cycleFreqNames[32] = "半年";
        cycleFreqs[32] = "183";
        cycleFreqNames[33] = "一年";
        cycleFreqs[33] = "365";
    }

    public static synchronized AlertDateUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AlertDateUtil();
        }
        return instance;
    }

    public String[] getCycleFreqNames() {
        return cycleFreqNames;
    }

    /**
     * 第which个循环周期选项的天数
     */
    public String getCycleFreq(int which) {
        // Only indices 0 to 33 are valid; anything else throws ArrayIndexOutOfBoundsException.
        return cycleFreqs[which];
    }

    /**
     * 循环周期的文字, 如"7"为"7天", "183"为"半年"
     */
    public String getCycleFreqText(String cycleFreq) {
        // This is an exact string match, so "07" does not match "7" and falls through to the
        // suffix case, giving "07天".
        for (int i = 0; i < cycleFreqs.length; i++) {
            if (cycleFreqs[i].equals(cycleFreq)) {
                return cycleFreqNames[i];
            }
        }
        // Reached only when no table entry matched; a null or empty value shows as the no-repeat
        // name.
        if (cycleFreq == null || cycleFreq.length() == 0) {
            return cycleFreqNames[0];
        }
        // Counts not in the table, for example "45", become "45天".
        return cycleFreq + "天";
    }

    public String[] getRemindNames() {
        return remindNames;
    }

    public String getRemindCode(int which) {
        return remindCodes[which];
    }

    /**
     * 如9点7分为"09:07"
     */
    public String getTimeText(int hour, int minute) {
        // A fixed locale keeps the padded digits ASCII whatever the device locale is.
        return String.format(Locale.CHINA, "%02d:%02d", hour, minute);
    }

    /**
     * yyyyMMdd转为不补零的年-月-日, 如"20160305"为"2016-3-5"
     */
    public String getDateText(String date) {
        // parseInt drops leading zeros. The date must have at least 8 characters or substring
        // throws.
        return Integer.parseInt(date.substring(0, 4)) + "-" + Integer.parseInt(date.substring(4, 6)) + "-"
                + Integer.parseInt(date.substring(6, 8));
    }

    /**
     * 拆开yyyyMMddHHmmss
     *
     * @return 年, 月(从1起), 日, 时, 分
     */
    public int[] parseNoticeTime(String noticeTime) {
        // Normalising first guarantees 14 digits, even for null input, so the substrings below
        // cannot go out of range. Seconds are not returned.
        String time = formatNoticeTime(noticeTime);
        return new int[]{
                Integer.parseInt(time.substring(0, 4)),
                Integer.parseInt(time.substring(4, 6)),
                Integer.parseInt(time.substring(6, 8)),
                Integer.parseInt(time.substring(8, 10)),
                Integer.parseInt(time.substring(10, 12))};
    }

    /**
     * 只留数字, 补足或截成yyyyMMddHHmmss, 如"2016-03-05 09:07"为"20160305090700"
     */
    public String formatNoticeTime(String noticeTime) {
        StringBuilder digits = new StringBuilder();
        if (noticeTime != null) {
            for (char c : noticeTime.toCharArray()) {
                if (Character.isDigit(c)) {
                    digits.append(c);
                }
            }
        }
        // Short input is padded with zeros and longer input is cut to 14 digits; for example,
        // "2016-03-05" becomes "20160305" followed by six zeros.
        while (digits.length() < 14) {
            digits.append('0');
        }
        return digits.substring(0, 14);
    }
}
