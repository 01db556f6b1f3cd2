/*
 * Alert-creation response carrying a template id, which stays -1 until a value is set.
 */
package com.ixrotra.attendantfdog.entity;

public class MCreateAlertResp extends MBaseResponse {

    private int templateId = -1;

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }
}
