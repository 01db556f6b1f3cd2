/*
 * Maps a remote image URL to a local file path by taking the text after its last slash: for
 * a/b/c.jpg the thumbnail path ends in /thc.jpg.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.utils;

import com.easemob.util.PathUtil;

/**
 * 聊天图片在本地的存放路径: 大图和缩略图都放在聊天图片目录下, 缩略图文件名前加 "th"
 */
public class ImageUtils {

	public static String getImagePath(String remoteUrl) {
		return PathUtil.getInstance().getImagePath() + "/" + fileName(remoteUrl);
	}

	public static String getThumbnailImagePath(String thumbRemoteUrl) {
		return PathUtil.getInstance().getImagePath() + "/th" + fileName(thumbRemoteUrl);
	}

	private static String fileName(String url) {
		// A URL with no slash is used whole, since lastIndexOf gives -1 and the substring starts
		// at 0.
		return url == null ? "" : url.substring(url.lastIndexOf("/") + 1);
	}
}
