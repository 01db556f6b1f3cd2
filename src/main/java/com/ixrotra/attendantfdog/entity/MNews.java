/*
 * Holds one article or diary entry as String fields plus a picture list, and converts it into
 * ShareInfo objects for sharing. It extends MBaseComment and is Serializable; the six TYPE_ codes
 * are int view types, and the constructor picks one of them. Pictures read through getPic are
 * trimmed and repaired, while the two conversion methods work on the stored field. Both
 * conversions take a Context for string resources, decode their fallback image through the
 * AttendantFDogApp instance, and build the same link from newsId.
 */
package com.ixrotra.attendantfdog.entity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MNews extends MBaseComment implements Serializable {
    public static final int TYPE_HEADLINE_HEAD = 0;//头条头图
    public static final int TYPE_NO_PIC = 1;//头条无图
    public static final int TYPE_FIRST_PIC = 2;//头条首图
    public static final int TYPE_TRIPLE_PIC = 3;//头条三图

    public static final int TYPE_DIARY_ONE = 4;//日记单人
    public static final int TYPE_DIARY_UNSTEADY = 5;//日记混合

    private String newsId;
    private String title;
    private String content;
    private String newsAbstract;
    private String contentType;
    private String avatar;
    private String pubTimeStr;
    private String pubMan;
    private String readNum;
    private String shareNum;
    private String commentNum;
    private String praiseNum;
    private String buryNum;
    private String isHot;
    private String pubMemberId;
    /**
     * Starts as an empty list, yet setPic stores whatever it is given, including null.
     */
    private List<String> pic = new ArrayList<String>();
    private String isPraised;

    /**
     * Calls the MBaseComment constructor first and then sets the inherited view type to
     * TYPE_NO_PIC (1), so every new instance keeps that type until setViewType is called again.
     */
    public MNews() {
        super();
        setViewType(TYPE_NO_PIC);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(String isPraised) {
        this.isPraised = isPraised;
    }

    public String getPubMemberId() {
        return pubMemberId;
    }

    public void setPubMemberId(String pubMemberId) {
        this.pubMemberId = pubMemberId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsAbstract() {
        return newsAbstract;
    }

    public void setNewsAbstract(String newsAbstract) {
        this.newsAbstract = newsAbstract;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getPubTimeStr() {
        return pubTimeStr;
    }

    public void setPubTimeStr(String pubTimeStr) {
        this.pubTimeStr = pubTimeStr;
    }

    public String getPubMan() {
        return pubMan;
    }

    public void setPubMan(String pubMan) {
        this.pubMan = pubMan;
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getBuryNum() {
        return buryNum;
    }

    public void setBuryNum(String buryNum) {
        this.buryNum = buryNum;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    /**
     * Normalizes the field in place. A null becomes a stored empty list, and more than nine
     * entries are cut to a copy of the first nine. For example, 12 pictures leave pic holding
     * indices 0 to 8.
     */
    public List<String> getPic() {
        if (pic == null) {
            pic = new ArrayList<String>();
        } else if (pic.size() > 9) {
            pic = new ArrayList<String>(pic.subList(0, 9));
        }
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    /**
     * Builds share data that includes a title. Content falls back from newsAbstract to content to
     * the news_default_content string, taking the first that StringUtils.isEmptyString does not
     * report as empty.
     */
    public ShareInfo toDiaryShareInfo(Context context) {
        ShareInfo shareInfo = new ShareInfo();
        if (!StringUtils.isEmptyString(newsAbstract)) {
            shareInfo.setContent(newsAbstract);
        } else if (!StringUtils.isEmptyString(content)) {
            shareInfo.setContent(content);
        } else {
            shareInfo.setContent(context.getString(R.string.news_default_content));
        }

        // With an empty title, the news_default_title resource is formatted with pubMan as its
        // argument.
        shareInfo.setTitle(StringUtils.isEmptyString(title) ? String.format(context.getString(R.string.news_default_title), pubMan) : title);
        // Reads the pic field, not getPic, and uses only its first entry. With no pictures, the
        // default drawable is decoded as a local bitmap. Otherwise a leading '/' is dropped before
        // prefixing IMAGE_BASE_URL, so "/img/a.jpg" and "img/a.jpg" both become IMAGE_BASE_URL +
        // "img/a.jpg". The first entry must be non-empty, because charAt(0) is read.
        if (pic == null || pic.isEmpty()) {
            shareInfo.setLocalImage(BitmapFactory.decodeResource(AttendantFDogApp.getInstance().getResources(), R.drawable.big_pic_default));
        } else if (pic.get(0).charAt(0) == '/') {
            shareInfo.setImageUrl(CommConstants.IMAGE_BASE_URL + pic.get(0).substring(1));
        } else {
            shareInfo.setImageUrl(CommConstants.IMAGE_BASE_URL + pic.get(0));
        }

        // newsId must parse as an int, since Integer.valueOf throws NumberFormatException
        // otherwise; an id of "42" fills newsDetailFormat with the number 42.
        shareInfo.setLinkUrl(String.format(CommConstants.newsDetailFormat, Integer.valueOf(newsId)));
        Log.d("test", shareInfo.toString());
        return shareInfo;
    }

    /**
     * Same content, image and link steps as toDiaryShareInfo, but it sets no title, so the
     * returned ShareInfo keeps whatever title a new ShareInfo starts with.
     */
    public ShareInfo toDiaryTopicInfo(Context context) {
        ShareInfo shareInfo = new ShareInfo();
        if (!StringUtils.isEmptyString(newsAbstract)) {
            shareInfo.setContent(newsAbstract);
        } else if (!StringUtils.isEmptyString(content)) {
            shareInfo.setContent(content);
        } else {
            shareInfo.setContent(context.getString(R.string.news_default_content));
        }

        if (pic == null || pic.isEmpty()) {
            shareInfo.setLocalImage(BitmapFactory.decodeResource(AttendantFDogApp.getInstance().getResources(), R.drawable.big_pic_default));
        } else if (pic.get(0).charAt(0) == '/') {
            shareInfo.setImageUrl(CommConstants.IMAGE_BASE_URL + pic.get(0).substring(1));
        } else {
            shareInfo.setImageUrl(CommConstants.IMAGE_BASE_URL + pic.get(0));
        }

        shareInfo.setLinkUrl(String.format(CommConstants.newsDetailFormat, Integer.valueOf(newsId)));
        Log.d("test", shareInfo.toString());
        return shareInfo;
    }
}
