/*
 * Holds the answer to creating a topic: the base response fields plus the data string.
 */
package com.ixrotra.attendantfdog.module.show.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

public class MCreateTopicResponse extends MBaseResponse {
    /**
     * Id of the created topic.
     */
    private String data;

    public String getData() {
        return data;
    }
}
