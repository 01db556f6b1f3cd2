/*
 * Callback a view implements to learn that integration data was refreshed.
 */
package com.ixrotra.attendantfdog.module.integration.interf;

public interface IIntegrationView {

    void onDataUpdated();
}
