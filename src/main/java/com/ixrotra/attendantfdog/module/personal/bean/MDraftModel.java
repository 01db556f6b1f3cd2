package com.ixrotra.attendantfdog.module.personal.bean;

public class MDraftModel {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
