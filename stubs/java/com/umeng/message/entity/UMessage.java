// Stand-in for the Umeng push SDK's message: getRaw() gives the raw JSON, custom the custom payload.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    private final JSONObject raw;
    public String custom;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() {
        return raw;
    }
}
