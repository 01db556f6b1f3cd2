package com.ixrotra.attendantfdog.module.square.bean;

/**
 * A topic name ("#topic#"); isNew marks a name the member types that does not exist yet.
 */
public class MTopicName {

    private String content;
    private boolean isNew;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }
}
