/*
 * Decodes a video message's local thumbnail off the main thread, shows it and caches it. It then
 * makes the view start the video screen with the message's local path, secret and remote path.
 * Fields set in doInBackground are used in onPostExecute. No thumbnail is fetched here, so a
 * missing file leaves the view as the caller set it.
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
import com.easemob.chat.VideoMessageBody;
import com.easemob.util.ImageUtils;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ShowVideoActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.utils.ImageCache;

import java.io.File;

/**
 * 在后台读出视频消息的缩略图, 放进ImageView和图片缓存; 点击缩略图播放视频.
 * 参数: 缩略图本地路径, 缩略图远程路径, ImageView, Activity, 消息, 消息列表的adapter(不用)
 */
public class LoadVideoImageTask extends AsyncTask<Object, Void, Bitmap> {

	/**
	 * Smaller than the 160 used for chat images; passed as both the width and the height to
	 * decodeScaleImage.
	 */
	private static final int THUMB_SIZE = 120;

	private ImageView imageView;
	private String thumbnailPath;
	private Activity activity;
	private EMMessage message;

	@Override
	protected Bitmap doInBackground(Object... args) {
		thumbnailPath = (String) args[0];
		imageView = (ImageView) args[2];
		activity = (Activity) args[3];
		message = (EMMessage) args[4];
		// The local thumbnail path must not be null, because File rejects null with an exception.
		if (new File(thumbnailPath).exists()) {
			return ImageUtils.decodeScaleImage(thumbnailPath, THUMB_SIZE, THUMB_SIZE);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null) {
			// 还没有缩略图时保留默认图片
			return;
		}
		imageView.setImageBitmap(bitmap);
		ImageCache.getInstance().put(thumbnailPath, bitmap);
		imageView.setClickable(true);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
				Intent intent = new Intent(activity, ShowVideoActivity.class);
				intent.putExtra("localpath", videoBody.getLocalUrl());
				intent.putExtra("secret", videoBody.getSecret());
				intent.putExtra("remotepath", videoBody.getRemoteUrl());
				// A read receipt goes only for a received single-chat message that has not been
				// acked. Unlike the image task, isAcked is set before the call, so a later tap
				// does not try again even if this call throws.
				if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
						&& message.getChatType() != EMMessage.ChatType.GroupChat) {
					message.isAcked = true;
					try {
						EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The video screen starts whether or not the receipt was sent.
				activity.startActivity(intent);
			}
		});
	}
}
