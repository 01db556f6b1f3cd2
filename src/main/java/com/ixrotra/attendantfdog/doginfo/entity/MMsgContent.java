/*
 * Model of one published post, holding counts, text, a picture list, author and group fields with
 * plain accessors. Its one piece of logic is toDiaryShareInfo, which builds a ShareInfo for
 * sharing. That method picks the share text with a fallback order, takes the image from the first
 * picture or from a bundled drawable, and formats a detail link from the post id.
 */
package com.ixrotra.attendantfdog.doginfo.entity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MBaseModel;
import com.ixrotra.attendantfdog.entity.ShareInfo;

import java.util.List;

public class MMsgContent extends MBaseModel {
    private String groupNoticePic;

    private String groupName;

    private long groupCreateDate;

    private int id;

    private int shareNum;

    private String newsAbstract;

    private int praiseNum;

    private int commentNum;

    private List<String> pics;

    private String content;

    private String memberId;

    private String contentType;

    private String name;

    private String publishTime;

    private int templateId;

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getGroupNoticePic() {
        return groupNoticePic;
    }

    public void setGroupNoticePic(String groupNoticePic) {
        this.groupNoticePic = groupNoticePic;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getGroupCreateDate() {
        return groupCreateDate;
    }

    public void setGroupCreateDate(long groupCreateDate) {
        this.groupCreateDate = groupCreateDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public String getNewsAbstract() {
        return newsAbstract;
    }

    public void setNewsAbstract(String newsAbstract) {
        this.newsAbstract = newsAbstract;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Builds the share payload from this post. The Activity is used only for string resources, and
     * the default image is decoded through the application's resources.
     */
    public ShareInfo toDiaryShareInfo(Activity context) {
        ShareInfo shareInfo = new ShareInfo();
        // Fallback order for the text is the abstract first, then the full content, then the
        // news_default_content string. For example, an empty abstract with content "hi" shares
        // "hi".
        if(!StringUtils.isEmptyString(newsAbstract)){
            shareInfo.setContent(newsAbstract);
        }
        else if(!StringUtils.isEmptyString(content)){
            shareInfo.setContent(content);
        }
        else{
            shareInfo.setContent(context.getString(R.string.news_default_content));
        }
        shareInfo.setTitle(StringUtils.isEmptyString("") ? String.format(context.getString(R.string.news_default_title), name) : "");
        // With no pictures, the bundled big_pic_default bitmap is attached as a local image
        // instead of a URL.
        if (pics != null&&!pics.isEmpty()) {
            // The first picture path must be non-empty, because its first character is read here.
            char c = pics.get(0).charAt(0);
            // A leading slash is dropped before the path is appended to the CDN base, so
            // "/a/b.jpg" and "a/b.jpg" both give the same URL ending in "a/b.jpg".
            if(c=='/'){
                shareInfo.setImageUrl("http://pic.cdn.example/" + pics.get(0).substring(1));
            }
            else{
                shareInfo.setImageUrl("http://pic.cdn.example/" + pics.get(0));
            }
        }
        else shareInfo.setLocalImage(BitmapFactory.decodeResource(AttendantFDogApp.a().getResources(), R.drawable.big_pic_default));
        // %d inserts the integer post id, so an id of 42 gives newsId=42 followed by fromApp=and.
        shareInfo.setLinkUrl(String.format("http://www.app.example/news/newsDetail.htm?newsId=%d&fromApp=and",id));
        Log.d("test",shareInfo.toString());
        return shareInfo;
    }
}
