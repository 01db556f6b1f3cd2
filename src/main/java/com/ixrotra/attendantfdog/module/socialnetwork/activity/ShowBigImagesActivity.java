/*
 * Shows every image message of one chat conversation full screen, paged sideways in a ViewPager
 * that opens at the image named by the starting intent. loadImageMessages collects the image
 * bodies and sets the start page before the adapter is attached in onCreate. For each page the
 * adapter shows a cached bitmap, decodes an existing local file in a background task, or downloads
 * the remote file into the local image folder and caches the decoded bitmap under that path. Any
 * tap, on a photo or anywhere that moves less than 10 px, closes the screen.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dortaza.wick.tools.StringUtils;
import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.ImageUtils;
import com.easemob.util.PathUtil;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.ui.BaseActionbarActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.task.LoadLocalBigImgTask;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.ImageCache;
import com.ixrotra.attendantfdog.module.socialnetwork.widget.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示聊天中的大图片的Activity
 * 
 */
public class ShowBigImagesActivity extends BaseActionbarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

	public static final String EXTRA_CHAT_NAME = "chat_name";
	public static final String EXTRA_CURR_IMAGE = "curr_image";
	private ViewPager viewPager;
	private View areaView;
	private ProgressBar progressBar;
	private ProgressBar localLoadingBar;
	private List<ImageMessageBody> imageBodies;
	/**
	 * Index in imageBodies of the image to open with; stays -1 when no message matches, and
	 * ViewPager then clamps setCurrentItem to the first page.
	 */
	private int initialPosition = -1;
	private int defaultImageRes = R.drawable.default_image;
	float touchDownX;
	float touchDownY;
	boolean multiTouch;

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate sets the layout from getLayoutResId. The same id is looked up twice below,
		// so both bar fields refer to one view.
		super.onCreate(savedInstanceState);
		progressBar = (ProgressBar) findViewById(R.id.pb_load_local);
		// Has to run before the adapter is set and before setCurrentItem, since both the page
		// count and initialPosition come from it.
		imageBodies = loadImageMessages();
		areaView = findViewById(R.id.area);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		localLoadingBar = (ProgressBar) findViewById(R.id.pb_load_local);
		// Keeps up to five pages on each side alive, so swiping back and forth does not rebuild
		// them and start loads or downloads again.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setAdapter(new MyAdapter());
		viewPager.setCurrentItem(initialPosition);
		viewPager.setOnPageChangeListener(this);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev == null ){
			return false ;
		}
			
		// A touch counts as a tap when neither x nor y moves 10 px between down and up and no
		// second finger went down. A tap closes the screen.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			touchDownX = ev.getX() ;
			touchDownY = ev.getY() ;
			multiTouch = false ;
		}else if(ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN){
			multiTouch = true ;
		}else if(ev.getAction() == MotionEvent.ACTION_UP){
			if(!multiTouch && Math.abs(touchDownX - ev.getX()) < 10 && Math.abs(touchDownY - ev.getY()) < 10){
				finish() ;
			}
		}
		
		// The tap check above only watches events; they still reach the window so the pager can
		// swipe and photos can zoom, with the activity's own onTouchEvent as fallback when the
		// window does not consume them.
		if(getWindow() != null){
			try {
				if(getWindow().superDispatchTouchEvent(ev))
					return true; 
			} catch (Exception e) {
				e.printStackTrace(); 
			}
		}
		return onTouchEvent(ev);
	}
	public List<ImageMessageBody> loadImageMessages() {
		EMConversation conversation = EMChatManager.getInstance().getConversation(getIntent().getStringExtra(EXTRA_CHAT_NAME));
		List<EMMessage> emMessages = conversation.getAllMessages();
		List<ImageMessageBody> msgBodies = new ArrayList<ImageMessageBody>();
		for (int i = 0; i < emMessages.size(); i++) {
			if (emMessages.get(i).getType() == EMMessage.Type.IMAGE) {
				msgBodies.add((ImageMessageBody) emMessages.get(i).getBody());
				// Both sides default to 0, so with no extra in the intent the first image message
				// lacking a "position" attribute is the match. Example: extra 3 and image messages
				// with positions 1, 3, 3 give initialPosition 1, because only the first match is
				// kept.
				if (getIntent().getIntExtra(EXTRA_CURR_IMAGE, 0) ==
						emMessages.get(i).getIntAttribute("position", 0)) {
					if (initialPosition == -1) {
						initialPosition = msgBodies.size() - 1;
					}
					Log.v("===============", String.valueOf(
							 String.valueOf(getIntent().getIntExtra(EXTRA_CURR_IMAGE, 0) + "&" +
							String.valueOf(emMessages.get(i).getIntAttribute("position", 0))+
							"&" + String.valueOf(initialPosition))));
				}
			}
		}
		return msgBodies;
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_show_images;
	}

	private void downloadRemoteImage(final String fileName,Map<String,String> headers,final PhotoView image) {
		String str1 = getResources().getString(R.string.Download_the_pictures);
		progressBar.setVisibility(View.VISIBLE);

		// The download runs on a new thread and the callback can be called off the UI thread, so
		// every view change inside it goes through runOnUiThread.
		HttpFileManager httpFileMgr = new HttpFileManager(this,EMChatConfig.getInstance().getStorageUrl());
		final String localFilename = getLocalImagePath(fileName);
		CloudOperationCallback callback = new CloudOperationCallback() {
			@Override
			public void onSuccess(String result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DisplayMetrics dm = new DisplayMetrics();
				        getWindowManager().getDefaultDisplay().getMetrics(dm);
				        int screenWidth = dm.widthPixels;
				        int screenHeight = dm.heightPixels;
				        
						// Decodes scaled to the screen's pixel size; a failed decode shows the
						// default image and caches nothing.
						Bitmap bitmap = ImageUtils.decodeScaleImage(localFilename, screenWidth, screenHeight);

						if (bitmap == null) {
							image.setImageResource(defaultImageRes);
						} else {
							image.setImageBitmap(bitmap);
							// Caches under the local path, the same key instantiateItem looks up
							// for files that already exist.
							ImageCache.getInstance().put(localFilename, bitmap);
						}
						progressBar.setVisibility(View.GONE);						
					}
				});				
			}
			@Override
			public void onError(String error) {
				Log.e("###", "offline file transfer error:" + error);
				// Removes any partly written file at the target path before the page falls back to
				// the default image.
				File file = new File(localFilename);
				if (file.exists() && file.isFile()) {
					file.delete();
				}				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						image.setImageResource(defaultImageRes);
						progressBar.setVisibility(View.GONE);
					}
				});
			}
			@Override
			public void onProgress(final int progress) {
				// Progress is only logged; the UI callback posted here does nothing.
				Log.d("ease", "Progress: " + progress);
				final String str2 = getResources().getString(R.string.Download_the_pictures_new);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				httpFileMgr.downloadFile(fileName, localFilename, headers, callback);
			}
		}).start();
	}
	
	/**
	 * Keeps only the text after the last "/" and appends it to the image directory. Example:
	 * "chatfiles/abc" becomes the image directory path plus "/abc"; a name with no "/" is appended
	 * unchanged.
	 */
	public String getLocalImagePath(String fileName) {
		String path = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/";
		if (fileName.contains("/")) {
			if(fileName.lastIndexOf("/")==fileName.length()-1 )
			fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
			else {
				fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
			}
			path += fileName;
		} else {
			path += fileName;
		}
		return path;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageSelected(int position) {
	}
	public class MyAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public int getCount() {
			return imageBodies.size();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final PhotoView  photoView = new PhotoView(ShowBigImagesActivity.this);
			photoView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// position is already below the list size here, so the modulo returns it unchanged.
			int newXY = position % imageBodies.size();
			final ImageMessageBody imgBody = imageBodies.get(newXY);
			String secretStr = imgBody.getSecret();
			String filePath = null;
			if (!StringUtils.isEmptyString(imgBody.getLocalUrl())) {
				filePath = imgBody.getLocalUrl();
			}
			final String remotePath = imgBody.getRemoteUrl();

			
			// A local copy is used only when the body has a local path and that file exists;
			// otherwise a remote URL is downloaded, and a body with neither gets the default
			// image.
			if (StringUtils.isEmptyString(filePath) || !(new File(filePath).exists())) {
				// 从网络中获取
				if (null != remotePath) {
					System.err.println("download remote image");
					Map<String,String> header = new HashMap<String, String>();
				    // The secret is sent as the "share-secret" header only when the body has one.
				    if (!TextUtils.isEmpty(secretStr)) {
				    	header.put("share-secret",secretStr);
					}
					downloadRemoteImage(remotePath,header,photoView);
				} else {
					photoView.setImageResource(defaultImageRes);
					progressBar.setVisibility(View.GONE);
				}
			} else {
				System.err.println("showbigimage file exists. directly show it");
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				Bitmap bitmap = ImageCache.getInstance().get(filePath);
				if (null == bitmap) {
					// Cache miss: the file is decoded in the background within 640 by 960 and the
					// task drives the local loading bar itself, so the download bar is hidden
					// here.
					LoadLocalBigImgTask lcoalTask = new LoadLocalBigImgTask(ShowBigImagesActivity.this, filePath, photoView, localLoadingBar,640,960);
					if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
						// From API 11 on, plain execute runs AsyncTasks one at a time, so the
						// thread pool lets neighbouring pages decode together.
						lcoalTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						lcoalTask.execute();
					}
					progressBar.setVisibility(View.GONE);

				} else {
					photoView.setImageBitmap(bitmap);
					progressBar.setVisibility(View.GONE);
				}
				
			}
			container.addView(photoView, 0);
			return photoView;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity check
			// matches page and view, and destroyItem can remove the key directly.
			return view == object;
		}
	}
}
