/*
 * Response carrying a list of MIncidentRow custom template notices. The field has package access
 * and stays null until set, so getCustomTemplateNoticeList may return null.
 */
package com.ixrotra.attendantfdog.module.homepage.bean;

import com.ixrotra.attendantfdog.entity.MBaseResponse;

import java.util.List;

public class MIncidentManageResp extends MBaseResponse {
    List<MIncidentRow> customTemplateNoticeList;

    public List<MIncidentRow> getCustomTemplateNoticeList() {
        return customTemplateNoticeList;
    }

    public void setCustomTemplateNoticeList(List<MIncidentRow> customTemplateNoticeList) {
        this.customTemplateNoticeList = customTemplateNoticeList;
    }
}
