/*
 * Mutable share payload. It has a no-argument constructor for setting fields one by one and a
 * five-argument constructor that sets them all at once. Nothing here checks which picture source
 * is used, so imageUrl and localImage may both be null or both be filled.
 */
package com.ixrotra.attendantfdog.entity;

import android.graphics.Bitmap;

/**
 * What is shared to a platform: title, content, the link and the picture, given as a URL or as a
 * local bitmap.
 */
public class ShareInfo {

    private String title;
    private String content;
    private String linkUrl;
    private String imageUrl;
    /**
     * Keeps a reference to the Bitmap itself, so the bitmap stays in memory as long as this object
     * is reachable.
     */
    private Bitmap localImage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getLocalImage() {
        return localImage;
    }

    public void setLocalImage(Bitmap localImage) {
        this.localImage = localImage;
    }

    /**
     * All fields start null. ShareNews.toShareInfo builds through this constructor and its setters
     * and never sets localImage.
     */
    public ShareInfo() {
    }

    public ShareInfo(String title, String content, String linkUrl, String imageUrl, Bitmap localImage) {
        this.title = title;
        this.content = content;
        this.linkUrl = linkUrl;
        this.imageUrl = imageUrl;
        this.localImage = localImage;
    }
}
