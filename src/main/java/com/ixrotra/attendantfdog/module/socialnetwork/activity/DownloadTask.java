/*
 * Runs one download through the chat SDK's HTTP file manager into ShowNormalFileActivity's
 * localFile, reading and writing that activity's localFile and progressBar fields directly. All
 * view work in the callbacks is posted with runOnUiThread.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.FileMessageBody;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.FileUtils;
import com.ixrotra.attendantfdog.R;

import java.util.Map;

/**
 * 下载聊天文件到消息的本地路径, 进度显示在页面的进度条上; 下完打开文件, 失败时删掉不完整的文件. 两种结果都关闭页面
 */
class DownloadTask implements Runnable {

	private final ShowNormalFileActivity activity;
	private final FileMessageBody messageBody;
	private final Map<String, String> headers;

	DownloadTask(ShowNormalFileActivity activity, FileMessageBody messageBody, Map<String, String> headers) {
		this.activity = activity;
		this.messageBody = messageBody;
		this.headers = headers;
	}

	@Override
	public void run() {
		// The file manager is built from the storage URL in the SDK's configuration.
		HttpFileManager fileManager = new HttpFileManager(activity, EMChatConfig.getInstance().getStorageUrl());
		fileManager.downloadFile(messageBody.getRemoteUrl(), activity.localFile.getAbsolutePath(), headers,
				new CloudOperationCallback() {
					@Override
					public void onSuccess(String result) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								FileUtils.openFile(activity.localFile, activity);
								activity.finish();
							}
						});
					}

					@Override
					public void onError(final String error) {
						// Only a regular file at the path is deleted, and this happens before the
						// error is posted to the UI thread.
						if (activity.localFile.exists() && activity.localFile.isFile()) {
							activity.localFile.delete();
						}
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The SDK's error text is appended to the localized failure
								// message.
								Toast.makeText(activity, activity.getString(R.string.Failed_to_download_file) + error,
										Toast.LENGTH_SHORT).show();
								activity.finish();
							}
						});
					}

					@Override
					public void onProgress(final int progress) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The progress bar is made visible by the first progress callback.
								activity.progressBar.setVisibility(View.VISIBLE);
								activity.progressBar.setProgress(progress);
							}
						});
					}
				});
	}
}
