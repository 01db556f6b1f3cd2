// Stands in for TouchGallery's UrlPagerAdapter (ru.truba touchgallery, not served).
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pages of images loaded from URLs through Universal Image Loader.
 */
public class UrlPagerAdapter extends BasePagerAdapter {
    private final DisplayImageOptions options;
    private final ImageLoader imageLoader;

    public UrlPagerAdapter(Context context, List<String> resources) {
        this(context, resources, -1, null, ImageLoader.getInstance());
    }

    /** startPosition is the page shown first; it is not reported as a change. */
    public UrlPagerAdapter(Context context, List<String> resources, int startPosition,
                           DisplayImageOptions options, ImageLoader imageLoader) {
        super(context, resources);
        this.currentPosition = startPosition;
        this.options = options;
        this.imageLoader = imageLoader;
    }

    @Override
    protected void displayImage(String resource, ImageView imageView) {
        imageLoader.displayImage(resource, imageView, options);
    }
}
