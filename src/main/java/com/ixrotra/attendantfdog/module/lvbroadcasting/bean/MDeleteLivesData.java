package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

import java.util.List;

public class MDeleteLivesData {
    private List<String> ids;

    public MDeleteLivesData(List<String> ids) {
        this.ids = ids;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
