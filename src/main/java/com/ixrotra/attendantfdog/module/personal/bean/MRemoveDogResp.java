package com.ixrotra.attendantfdog.module.personal.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

/**
 * Answer of removing a dog: whether it was removed and the dog's name.
 */
public class MRemoveDogResp extends MBaseResponse {

    private boolean isSuccess;
    private String dogName;

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getDogName() {
        return dogName;
    }
}
