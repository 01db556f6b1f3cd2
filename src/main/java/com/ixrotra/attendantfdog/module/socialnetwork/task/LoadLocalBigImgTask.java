/*
 * Decodes a local image at the requested size off the main thread while a progress bar shows. It
 * then puts the image in the PhotoView and in the shared cache under its path. All inputs come
 * through the constructor, so one task serves one image and one view.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.easemob.util.ImageUtils;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.ImageCache;
import com.ixrotra.attendantfdog.module.socialnetwork.widget.photoview.PhotoView;

/**
 * 在后台按给定大小读出本地大图, 显示在PhotoView里并放进图片缓存
 */
public class LoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {

	private final Activity activity;
	private final String path;
	private final PhotoView photoView;
	private final ProgressBar progressBar;
	private final int width;
	private final int height;

	public LoadLocalBigImgTask(Activity activity, String path, PhotoView photoView, ProgressBar progressBar,
			int width, int height) {
		this.activity = activity;
		this.path = path;
		this.photoView = photoView;
		this.progressBar = progressBar;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onPreExecute() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return ImageUtils.decodeScaleImage(path, width, height);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// Hidden first, so the bar goes away even when the activity is finishing.
		progressBar.setVisibility(View.INVISIBLE);
		// The views of a closing activity are not touched, and the decoded bitmap is then neither
		// shown nor cached.
		if (activity.isFinishing()) {
			return;
		}
		if (bitmap == null) {
			// A null decode result shows the default image and caches nothing.
			photoView.setImageResource(R.drawable.default_image);
		} else {
			photoView.setImageBitmap(bitmap);
			ImageCache.getInstance().put(path, bitmap);
		}
	}
}
