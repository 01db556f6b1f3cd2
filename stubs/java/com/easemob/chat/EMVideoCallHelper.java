// Stands in for the Easemob IM SDK: the video call surfaces. A plain stand-in: no video is drawn;
// it keeps the remote view and its last size and format.
package com.easemob.chat;

import android.view.SurfaceView;

public class EMVideoCallHelper {
	private static final EMVideoCallHelper INSTANCE = new EMVideoCallHelper();

	SurfaceView surfaceView;
	int width;
	int height;
	int format;

	public static EMVideoCallHelper getInstance() {
		return INSTANCE;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public void onWindowResize(int width, int height, int format) {
		this.width = width;
		this.height = height;
		this.format = format;
	}
}
