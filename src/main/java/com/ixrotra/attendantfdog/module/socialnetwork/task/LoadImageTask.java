/*
 * Decodes a chat image's thumbnail off the main thread, falling back to the full-size local file.
 * It then shows the image, caches it by thumbnail path and makes the view open the big-image
 * screen. Fields are set in doInBackground and read in onPostExecute, which AsyncTask runs
 * afterwards on the main thread. When neither file exists yet, a received message is fetched in
 * the background and the view is left as it was.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ShowBigImagesActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.ImageCache;

import java.io.File;

/**
 * 在后台读出聊天图片的缩略图, 放进ImageView和图片缓存; 点击缩略图看大图.
 * 参数: 缩略图路径, 大图本地路径, 大图远程路径, 聊天类型, ImageView, Activity, 消息, 会话id
 */
public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {

	/**
	 * Passed as both the width and the height to decodeScaleImage.
	 */
	private static final int THUMB_SIZE = 160;

	private ImageView imageView;
	private String thumbnailPath;
	private String localFullSizePath;
	private EMMessage.ChatType chatType;
	private Activity activity;
	private EMMessage message;
	private String conversationId;

	@Override
	protected Bitmap doInBackground(Object... args) {
		// Arguments are cast by position, so a caller that changes their order gets a
		// ClassCastException here.
		thumbnailPath = (String) args[0];
		localFullSizePath = (String) args[1];
		chatType = (EMMessage.ChatType) args[3];
		imageView = (ImageView) args[4];
		activity = (Activity) args[5];
		message = (EMMessage) args[6];
		conversationId = (String) args[7];
		// The thumbnail file wins; the full-size file is scaled down only when no thumbnail file
		// exists.
		if (thumbnailPath != null && new File(thumbnailPath).exists()) {
			return ImageUtils.decodeScaleImage(thumbnailPath, THUMB_SIZE, THUMB_SIZE);
		}
		if (localFullSizePath != null && new File(localFullSizePath).exists()) {
			return ImageUtils.decodeScaleImage(localFullSizePath, THUMB_SIZE, THUMB_SIZE);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null) {
			// 收到的图片还没下载: 在后台取回, 取回后列表刷新时再读
			if (message.direct == EMMessage.Direct.RECEIVE && message.status != EMMessage.Status.INPROGRESS) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						EMChatManager.getInstance().asyncFetchMessage(message);
					}
				}).start();
			}
			return;
		}
		imageView.setImageBitmap(bitmap);
		if (thumbnailPath != null) {
			// The key is the thumbnail path even when the bitmap was decoded from the full-size
			// file, as long as that path is not null.
			ImageCache.getInstance().put(thumbnailPath, bitmap);
		}
		imageView.setClickable(true);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A read receipt goes only for a received single-chat message that has not been
				// acked, and isAcked is set only after the ack call returns without an exception.
				if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
						&& chatType != EMMessage.ChatType.GroupChat) {
					try {
						EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						message.isAcked = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Intent intent = new Intent(activity, ShowBigImagesActivity.class);
				intent.putExtra(ShowBigImagesActivity.EXTRA_CHAT_NAME, conversationId);
				// The big-image screen opens at the position stored on the message, or 0 when the
				// message has none.
				intent.putExtra(ShowBigImagesActivity.EXTRA_CURR_IMAGE, message.getIntAttribute("position", 0));
				activity.startActivity(intent);
			}
		});
	}
}
