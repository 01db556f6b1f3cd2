/*
 * Implemented by HelpActivity, which hands itself to its presenter as this callback.
 */
package com.ixrotra.attendantfdog.module.question.view;

public interface IHelpActivity {

    void refreshData();
}
