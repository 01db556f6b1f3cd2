/*
 * Response model holding two lecture lists, auditoriumList of MLecture and highlightList of
 * MLectureNext, plus a nextStr string, on top of MBaseResponse.
 */
package com.ixrotra.attendantfdog.module.square.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.homepage.bean.MLecture;
import com.ixrotra.attendantfdog.module.homepage.bean.MLectureNext;

import java.util.List;

public class MLectureResp extends MBaseResponse {

    /**
     * nextStr is kept as an opaque string, and nothing here parses it.
     */
    private String nextStr;

    private List<MLecture> auditoriumList;
    /**
     * This list's element type differs from auditoriumList's, so the two cannot share one list.
     */
    private List<MLectureNext> highlightList;

    public String getNextStr() {
        return nextStr;
    }

    public void setNextStr(String nextStr) {
        this.nextStr = nextStr;
    }

    public List<MLecture> getAuditoriumList() {
        return auditoriumList;
    }

    public void setAuditoriumList(List<MLecture> auditoriumList) {
        this.auditoriumList = auditoriumList;
    }

    public List<MLectureNext> getHighlightList() {
        return highlightList;
    }

    public void setHighlightList(List<MLectureNext> highlightList) {
        this.highlightList = highlightList;
    }
}
