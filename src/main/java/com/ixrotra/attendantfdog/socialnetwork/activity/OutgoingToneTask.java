/*
 * Starts the outgoing tone on the activity's SoundPool and keeps the stream id in the activity so
 * it can be stopped later.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

/**
 * 拨出时循环播放等待音(SoundPool 已在页面里加载好)
 */
class OutgoingToneTask implements Runnable {

	private final VideoCallActivity activity;

	OutgoingToneTask(VideoCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Volume 0.3 on both channels, priority 1, loop -1 (repeat until stopped) and normal rate
		// 1.
		activity.soundStreamId = activity.soundPool.play(activity.outgoingSoundId, 0.3f, 0.3f, 1, -1, 1);
	}
}
