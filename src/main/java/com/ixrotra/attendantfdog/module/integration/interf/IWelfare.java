/*
 * Callback that hands a view the welfare URL once it has loaded.
 */
package com.ixrotra.attendantfdog.module.integration.interf;

public interface IWelfare {

    void onUrlLoaded(String url);
}
