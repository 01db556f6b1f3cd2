/*
 * Models one published article or group post, with text, pictures, counters and group details. It
 * also turns itself into a ShareInfo for sharing. Most members are plain accessors.
 * toDiaryShareInfo chooses share text from the abstract, then the body, then a resource default.
 * It takes the image from the first picture or a bundled default bitmap, and builds the link from
 * the article id through a fixed format.
 */
package com.ixrotra.attendantfdog.module.doginfo.entity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.entity.MBaseModel;
import com.ixrotra.attendantfdog.entity.ShareInfo;

import java.util.List;

public class MMsgContent extends MBaseModel {
	
	/** 发表人姓名 */
	private String name;
	
	/** 内容类型 */
	private String contentType;
	
	/** 发表人id */
	private String memberId;

	/** 文章内容id */
	private int id;
	
	/** 文章内容模板类型 */
	private int templateId;
	
	/** 文章内容标题 */
	private String title;
	
	/** 文章摘要 */
	private String newsAbstract;
	
	/** 文章内容 */
	private String content;

	/** 文章内容图片 */
	private List<String> pics;

	/** 评论总数 */
	private int commentNum;
	
	/** 点赞总数 */
	private int praiseNum;

	/** 分享总数 */
	private int shareNum;

	/** 发布日期 */
	private String pubDateStr;

	/** 发布时间 */
	private String publishTime;
	
	/** 群组公告图片 */
	private String groupNoticePic;
	
	/** 群组名称 */
	private String groupName;
	
	/** 群组创建时间 */
	private long groupCreateDate;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPubDateStr() {
		return pubDateStr;
	}

	public void setPubDateStr(String pubDateStr) {
		this.pubDateStr = pubDateStr;
	}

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
	 * Needs an Activity only to read string resources; the default bitmap is decoded from the
	 * application's resources instead.
	 */
	public ShareInfo toDiaryShareInfo(Activity ctx) {
		ShareInfo shareInfo = new ShareInfo();
		// Text priority is abstract, then full content, then the news_default_content resource,
		// with empty strings treated like missing ones.
		if (!StringUtils.isEmptyString(this.newsAbstract)) {
			shareInfo.setContent(this.newsAbstract);
		} else if (!StringUtils.isEmptyString(this.content)) {
			shareInfo.setContent(this.content);
		} else {
			shareInfo.setContent(ctx.getString(R.string.news_default_content));
		}
		shareInfo.setTitle(StringUtils.isEmptyString("") ? String.format(
				ctx.getString(R.string.news_default_title),
				this.name) : "");
		// Without pictures a local bitmap is attached and no image URL is set; with pictures only
		// the first one is shared.
		if (this.pics == null || this.pics.isEmpty()) {
			shareInfo.setLocalImage(BitmapFactory.decodeResource(
					AttendantFDogApp.getInstance().getResources(),
					R.drawable.big_pic_default));
		} else {
			// A leading slash is dropped before the path is appended to IMAGE_BASE_URL, so
			// "/a.jpg" is added as "a.jpg" while "a.jpg" is added unchanged.
			if('/'==this.pics.get(0).charAt(0)) {
				shareInfo.setImageUrl(CommConstants.IMAGE_BASE_URL+this.pics.get(0).substring(1));
			}else {
				shareInfo.setImageUrl(CommConstants.IMAGE_BASE_URL+this.pics.get(0));
			}
		}
		// The article id fills the newsDetailFormat pattern to form the shared link.
		shareInfo.setLinkUrl(String.format(CommConstants.newsDetailFormat,this.id));
		// Logs the result under the "test" tag through ShareInfo's toString.
		Log.d("test", shareInfo.toString());
		return shareInfo;
	}
	
}
