/*
 * Holds decoded chat images in one process-wide LRU cache keyed by file path; the image tasks put
 * bitmaps here after decoding them.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 聊天图片的内存缓存, 按图片文件路径存取
 */
public class ImageCache {

	private static ImageCache imageCache;

	private final LruCache<String, Bitmap> cache;

	private ImageCache() {
		// 最多用可用内存的 1/8
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes are counted in bytes to match the byte budget: a 100x100 ARGB_8888 bitmap
				// has 400 row bytes, so it counts as 40,000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (imageCache == null) {
			imageCache = new ImageCache();
		}
		return imageCache;
	}

	public Bitmap get(String key) {
		// A null key returns null instead of reaching LruCache, which rejects null keys.
		return key == null ? null : cache.get(key);
	}

	public Bitmap put(String key, Bitmap bitmap) {
		return cache.put(key, bitmap);
	}
}
