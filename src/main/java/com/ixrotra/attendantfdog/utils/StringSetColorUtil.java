/*
 * Builds SpannableStringBuilder copies of plain text with spans added. It can colour every
 * occurrence of a keyword, set an absolute dp size on a range, or colour and make clickable the
 * first occurrence of each of two phrases. The click spans react only when the TextView has a
 * movement method such as LinkMovementMethod.
 */
package com.ixrotra.attendantfdog.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 文字部分变色、变大小的工具
 */
public class StringSetColorUtil {

    /**
     * 把text中出现的每一处keyword设为color; keyword为空或不出现时原样返回
     */
    public static SpannableStringBuilder highlightText(String text, String keyword, int color) {
        // Null text becomes an empty builder, so callers always get a non-null result.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || keyword == null || keyword.length() == 0) {
            return builder;
        }
        int start = text.indexOf(keyword);
        while (start >= 0) {
            // A new span object is made for each match, because setting one span instance again
            // moves it instead of adding a second range.
            builder.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the whole match, so matches never overlap; for example,
            // "aa" in "aaa" colours only the first two characters.
            start = text.indexOf(keyword, start + keyword.length());
        }
        return builder;
    }

    /**
     * 把text中[start, end)的文字设为size大小(dp)
     */
    public static SpannableStringBuilder setAbsoluteSize(String text, int size, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Passing true makes size dp, not pixels. start and end must lie within text, or setSpan
        // throws IndexOutOfBoundsException.
        builder.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 把text中的两段文字设为color并可点击, 点击分别交给firstSpan和secondSpan
     */
    public static SpannableStringBuilder highlightTwoWithLinks(String text, String first, String second, int color,
                                                               ClickableSpan firstSpan, ClickableSpan secondSpan) {
        // Each phrase is searched in the whole text on its own, so the two ranges can overlap if
        // one phrase contains the other.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        setLink(builder, text, first, color, firstSpan);
        setLink(builder, text, second, color, secondSpan);
        return builder;
    }

    private static void setLink(SpannableStringBuilder builder, String text, String part, int color, ClickableSpan span) {
        // Only the first occurrence is linked, and a phrase that is not found leaves the text
        // unchanged; a null part throws from indexOf.
        int start = text.indexOf(part);
        if (start >= 0) {
            builder.setSpan(span, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(color), start, start + part.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
