/*
 * Callback contract that shows a message string, reports whether it is ready, and supplies an
 * integer code.
 */
package com.ixrotra.attendantfdog.interf;

public interface IGroupShowCallback {

    void showMessage(String msg2show);

    boolean isReady();

    int getCode();

}
