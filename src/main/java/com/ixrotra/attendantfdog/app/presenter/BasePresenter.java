/*
 * Subclasses implement start() and each instance gets its own Gson.
 */
package com.ixrotra.attendantfdog.app.presenter;

import com.google.gson.Gson;

public abstract class BasePresenter {
    protected Gson gson = new Gson();
    public abstract void start();
}
