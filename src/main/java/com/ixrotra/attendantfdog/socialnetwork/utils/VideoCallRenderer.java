/*
 * Holds the call's started flag and the local preview surface. refreshLocalPreview paints the
 * surface black. release clears both the flag and the holder, after which refreshes do nothing.
 */
package com.ixrotra.attendantfdog.socialnetwork.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import com.easemob.chat.EMVideoCallHelper;

/**
 * 视频通话的本地预览. 通话的音视频由聊天SDK处理; 这里记录通话是否已开始, 并把预览区域画成黑底
 */
public class VideoCallRenderer {

	private SurfaceHolder localHolder;
	private boolean started;

	/** 远端画面由 callHelper 显示, 这里只管本地预览 */
	public VideoCallRenderer(EMVideoCallHelper callHelper, SurfaceHolder localHolder) {
		// callHelper is not kept; only the preview holder is stored.
		this.localHolder = localHolder;
	}

	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	/** 重画本地预览 */
	public void refreshLocalPreview() {
		if (localHolder == null) {
			return;
		}
		// lockCanvas returns null when the surface is not ready. In that case nothing is drawn,
		// and unlockCanvasAndPost is called only for a canvas that was locked.
		Canvas canvas = localHolder.lockCanvas();
		if (canvas != null) {
			canvas.drawColor(Color.BLACK);
			localHolder.unlockCanvasAndPost(canvas);
		}
	}

	public void release() {
		started = false;
		localHolder = null;
	}
}
