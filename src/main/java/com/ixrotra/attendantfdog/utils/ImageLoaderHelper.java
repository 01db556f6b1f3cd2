/*
 * A lazily created singleton holding one set of display options. These show the same placeholder
 * while loading, for an empty URL and on failure; cache in memory and on disk; and decode as
 * RGB_565, which uses two bytes per pixel and has no alpha. Universal Image Loader's shared
 * instance must be initialised before displayImageWithDefaults is used.
 */
package com.ixrotra.attendantfdog.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixrotra.attendantfdog.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 以默认的加载图、失败图和缓存设置显示网络图片
 */
public class ImageLoaderHelper {

    private static ImageLoaderHelper instance;

    private DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_image)
            .showImageForEmptyUri(R.drawable.default_image)
            .showImageOnFail(R.drawable.default_image)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static synchronized ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    public void displayImageWithDefaults(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, defaultOptions);
    }
}
