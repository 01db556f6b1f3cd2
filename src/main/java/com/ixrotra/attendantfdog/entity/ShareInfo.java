package com.ixrotra.attendantfdog.entity;

import android.graphics.Bitmap;

/**
 * 分享内容: 标题, 文字, 链接, 网络图片地址或本地图片.
 */
public class ShareInfo {
    private String title;
    private String content;
    private String linkUrl;
    private String imageUrl;
    private Bitmap localImage;

    public ShareInfo() {
    }

    public ShareInfo(String title, String content, String linkUrl, String imageUrl, Bitmap localImage) {
        this.title = title;
        this.content = content;
        this.linkUrl = linkUrl;
        this.imageUrl = imageUrl;
        this.localImage = localImage;
    }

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
}
