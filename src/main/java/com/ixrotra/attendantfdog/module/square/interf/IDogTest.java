/*
 * Callback that DogTestPresenter fires after it replaces its test list.
 */
package com.ixrotra.attendantfdog.module.square.interf;

public interface IDogTest {
    void onTestListLoaded();
}
