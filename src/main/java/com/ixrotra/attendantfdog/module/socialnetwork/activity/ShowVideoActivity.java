/*
 * Plays a video in a VideoView with a MediaController, preferring a local file that exists on disk
 * over the remote path.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;

import java.io.File;

/**
 * 播放视频消息: 本地文件在时放本地文件, 否则直接放远程地址. extras: localpath, secret, remotepath
 */
public class ShowVideoActivity extends BaseCustomTouchActionbarActivity {

	private VideoView videoView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_show_video;
	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		String localPath = getIntent().getStringExtra("localpath");
		String remotePath = getIntent().getStringExtra("remotepath");
		// A local path that is set but whose file is gone falls through to the remote path; with
		// neither, start runs with no video source set.
		if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
			videoView.setVideoURI(Uri.fromFile(new File(localPath)));
		} else if (!TextUtils.isEmpty(remotePath)) {
			videoView.setVideoURI(Uri.parse(remotePath));
		}
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stopPlayback releases the player so that playback does not outlive the activity.
		videoView.stopPlayback();
	}
}
