/*
 * Receives a picked time of day or a picked date.
 */
package com.ixrotra.attendantfdog.module.alert.interf;

public interface IDateTimeCallBack {
    void onTimeSet(int hourOfDay, int minute);
    void onDateSet2(int year, int month, int day);
}
