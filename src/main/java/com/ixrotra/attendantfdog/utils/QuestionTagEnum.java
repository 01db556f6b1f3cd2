/*
 * Maps one-letter question category codes to constants, each carrying a Chinese label for display.
 */
package com.ixrotra.attendantfdog.utils;

import android.text.TextUtils;

public enum QuestionTagEnum {
    DISEASE("D", "疾病问题"),
    TRAIN("T", "训练问题"),
    NUTRITION("N", "营养问题"),
    OTHER("O", "其他问题");

    private final String code;
    private final String description;


    QuestionTagEnum(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Matches each constant's code case-sensitively. A null, empty or unknown code gives null
     * rather than an exception, so callers must check the result.
     */
    public static QuestionTagEnum fromCode(final String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        for (final QuestionTagEnum value : values()) {
            if (code.equals(value.code)) {
                return value;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

}
