/*
 * Holds an update-check reply on top of MBaseResponse's common fields: whether an update is
 * needed, an address, the next version string and a message, each with a plain getter and setter.
 */
package com.ixrotra.attendantfdog.ui.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MCheckUpdateResponse extends MBaseResponse {
    /**
     * Defaults to false when never set.
     */
    private boolean needUpdate;
    private String url;
    private String nextVersion;
    private String msg;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNextVersion() {
        return nextVersion;
    }

    public void setNextVersion(String nextVersion) {
        this.nextVersion = nextVersion;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
