// Stands in for TouchGallery's FilePagerAdapter (ru.truba touchgallery, not served).
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pages of images loaded from local file paths through Universal Image Loader.
 */
public class FilePagerAdapter extends BasePagerAdapter {
    private final DisplayImageOptions options;
    private final ImageLoader imageLoader;

    public FilePagerAdapter(Context context, List<String> filePaths, DisplayImageOptions options, ImageLoader imageLoader) {
        super(context, filePaths);
        this.options = options;
        this.imageLoader = imageLoader;
    }

    @Override
    protected void displayImage(String resource, ImageView imageView) {
        imageLoader.displayImage("file://" + resource, imageView, options);
    }
}
