/*
 * Collects a title, abstract, link and image reference for sharing, and turns them into a
 * ShareInfo. toDiaryShareInfo uses the stored values or falls back to resource defaults. Its image
 * goes out as a remote URL, a bitmap loaded from a local file, or a bundled bitmap.
 */
package com.ixrotra.attendantfdog.module.doginfo.entity;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.dortaza.wick.tools.LoadResUtil;
import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MBaseModel;
import com.ixrotra.attendantfdog.entity.ShareInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MShareHelper extends MBaseModel {
	
	/** 标题 */
	private String title;
	
	/** 摘要 */
	private String abstractContent;
	
	/** 分享链接 */
	private String linkUrl;
	
	/** 图片链接 */
	private String imageUrl;

	/**
	 * The url argument is stored as linkUrl and is read back through getUrl and setUrl.
	 */
	public MShareHelper(String title, String abstractContent, String url,
			String imageUrl) {
		this.title = title;
		this.abstractContent = abstractContent;
		this.linkUrl = url;
		this.imageUrl = imageUrl;
	}

	public MShareHelper() {
		
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAbstractContent() {
		return abstractContent;
	}

	public void setAbstractContent(String abstractContent) {
		this.abstractContent = abstractContent;
	}

	public String getUrl() {
		return linkUrl;
	}

	public void setUrl(String url) {
		this.linkUrl = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Empty title and abstract fall back to the share_title and share_content resources, and an
	 * empty link falls back to a fixed store page address.
	 */
	public ShareInfo toDiaryShareInfo(Context ctx) {
		ImageLoader instance = ImageLoader.getInstance();
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setContent(StringUtils.isEmptyString(this.abstractContent) ? ctx.getString(R.string.share_content):this.abstractContent);
		shareInfo.setTitle(StringUtils.isEmptyString(this.title) ? ctx.getString(R.string.share_title):this.title);
		shareInfo.setLinkUrl(StringUtils.isEmptyString(this.linkUrl) ? "http://a.app.qq.com/o/simple.jsp?pkgname=com.ixrotra.attendantfdog":this.linkUrl);
	    // With no image reference, the bundled share_rectangle bitmap is decoded and attached.
	    if (StringUtils.isEmptyString(imageUrl)) {
			shareInfo.setLocalImage(BitmapFactory.decodeResource(AttendantFDogApp.getInstance()
				.getResources(), R.drawable.share_rectangle));
	    } else {
	    	if ("http".equals(imageUrl.substring(0, 4)))
	    		shareInfo.setImageUrl(imageUrl);
	    	else
	            shareInfo.setLocalImage(instance.loadImageSync(LoadResUtil.getFileURI(imageUrl)));
	    }
		return shareInfo;
	}

}
