package com.ixrotra.attendantfdog.entity;

import com.ixrotra.attendantfdog.comm.CommConstants;

/**
 * The share data a news page hands over: its URL, title, abstract and picture (a path under the
 * common image folder).
 */
public class ShareNews {

    private String url;
    private String title;
    private String abstr;
    private String pic;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getAbstr() {
        return abstr;
    }

    public String getPic() {
        return pic;
    }

    public ShareInfo toShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(title);
        shareInfo.setContent(abstr);
        shareInfo.setLinkUrl(url);
        shareInfo.setImageUrl(CommConstants.commImageBaseUrl + pic);
        return shareInfo;
    }
}
