/*
 * Shared text constants: Y and N for yes/no flags, and 0 for a zero count.
 */
package com.ixrotra.attendantfdog.entity;

public class MBaseModel {

    //  默认的字符串常量
    public static final String DEFAULT_BOOLEAN_YES = "Y";
    public static final String DEFAULT_BOOLEAN_NO  = "N";

    public static final String DEFAULT_INT_ZERO = "0";
}
