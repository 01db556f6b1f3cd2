/*
 * Holds a single private type string with no accessors.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

public class MRecordModel {
    private String type;

}
