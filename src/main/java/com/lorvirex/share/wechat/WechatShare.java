/*
 * Sends a webpage share through ShareSDK, either to a WeChat chat or to WeChat Moments. Both
 * methods build the same ShareParams: a 150x150 thumbnail, plus title, text and URL from the
 * content. They differ only in the platform named in ShareSDK.getPlatform. The thumbnail is
 * decoded from the content's image path, or is a blank bitmap when the path is empty or cannot be
 * decoded.
 */
package com.lorvirex.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lorvirex.share.domain.ShareContent;

/**
 * 微信分享
 */
public class WechatShare {
	public static void shareToWechat(Context context, ShareContent content) {
		Platform.ShareParams share = new Platform.ShareParams();
		share.setShareType(Platform.SHARE_WEBPAGE);
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(content.getImagePath())) {
			// decodeFile yields null for a file it cannot read or decode, which sends the code to
			// the blank-image branch below.
			bitmap = BitmapFactory.decodeFile(content.getImagePath());
		}

		if (bitmap != null) {
			// Scaled to exactly 150x150 whatever the source shape, with filtering. For example, a
			// 600x300 image is squeezed horizontally.
			bitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
		} else {
			// A new ARGB_8888 bitmap starts fully transparent, so the share gets an empty
			// thumbnail rather than none.
			Bitmap defaultImage = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
			bitmap = Bitmap.createScaledBitmap(defaultImage, 150, 150, true);
		}
		share.setImageData(bitmap);
		share.setTitle(content.getTitle());
		share.setText(content.getText());
		share.setUrl(content.getUrl());
		// Wechat.NAME selects the chat target, not Moments.
		Platform weibo = ShareSDK.getPlatform(Wechat.NAME);
		weibo.share(share);
	}

	public static void shareToWechatMoments(Context context, ShareContent content) {
		Platform.ShareParams share = new Platform.ShareParams();
		share.setShareType(Platform.SHARE_WEBPAGE);
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(content.getImagePath())) {
			bitmap = BitmapFactory.decodeFile(content.getImagePath());
		}

		if (bitmap != null) {
			bitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
		} else {
			Bitmap defaultImage = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
			bitmap = Bitmap.createScaledBitmap(defaultImage, 150, 150, true);
		}
		share.setImageData(bitmap);
		share.setTitle(content.getTitle());
		share.setText(content.getText());
		share.setUrl(content.getUrl());
		// WechatMoments.NAME sends the same parameters to the Moments feed.
		Platform weibo = ShareSDK.getPlatform(WechatMoments.NAME);
		weibo.share(share);
	}
}
