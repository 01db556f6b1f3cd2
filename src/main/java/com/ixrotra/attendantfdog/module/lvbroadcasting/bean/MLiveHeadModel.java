/*
 * Mutable record of one entry: id, type, title and picture strings plus nested extra data in an
 * MHeadExtModel. Each field has a plain getter and setter with no checks, so any field left unset
 * reads as null.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.bean;

public class MLiveHeadModel {
    private String id;
    private String type;
    private String title;
    private String pic;
    private MHeadExtModel ext;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public MHeadExtModel getExt() {
        return ext;
    }

    public void setExt(MHeadExtModel ext) {
        this.ext = ext;
    }
}
