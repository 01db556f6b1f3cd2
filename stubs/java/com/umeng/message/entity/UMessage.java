// Stand-in for the Umeng push SDK's message (names as called): a() gives the raw JSON, r the custom payload.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    private final JSONObject raw;
    public String r;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject a() {
        return raw;
    }
}
