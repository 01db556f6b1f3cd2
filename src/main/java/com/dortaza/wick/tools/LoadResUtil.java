package com.dortaza.wick.tools;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 根据名字加载资源
 *
 */
public class LoadResUtil {

	/**
	 * 按名字和类型查找资源id, 找不到时返回 defaultResId
	 * e.g. loadByName(context, "question_mark", "drawable", context.getPackageName(), 0)
	 */
	public static int loadByName(Context context, String name, String type, String packageName, int defaultResId) {
		int resId = context.getResources().getIdentifier(name, type, packageName);
		return resId == 0 ? defaultResId : resId;
	}

	/**
	 * 资源图片的 ImageLoader 地址, 如 "drawable://2130837504"
	 */
	public static String getResourceUriPath(int resId) {
		return ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(resId));
	}

	/**
	 * 本地文件的 ImageLoader 地址, 如 "file:///sdcard/a.jpg"
	 */
	public static String getFileURI(String path) {
		return ImageDownloader.Scheme.FILE.wrap(path);
	}
}
