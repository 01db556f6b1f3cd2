/*
 * Plain holder for one goods item: a name, a type description and a buy URL. Each is stored
 * exactly as set, with no checks on null or empty values.
 */
package com.ixrotra.attendantfdog.common.bean;

public class MGoodsModel {
    private String name;
    private String typeDesc;
    private String buyUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }
}
