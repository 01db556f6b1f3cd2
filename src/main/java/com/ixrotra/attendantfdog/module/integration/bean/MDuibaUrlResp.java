package com.ixrotra.attendantfdog.module.integration.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

/**
 * Answer of the auto login request: the address of the welfare mall, logged in.
 */
public class MDuibaUrlResp extends MBaseResponse {

    private String url;

    public String getUrl() {
        return url;
    }
}
