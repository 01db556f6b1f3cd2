/*
 * Reacts to call state changes on the video call screen, running all view and timer work on the UI
 * thread. CONNECTING updates the status text. ACCEPTED stops the outgoing sound and ringtone and
 * starts the timer. DISCONNECTED stops the timer, saves the call record and closes the activity
 * shortly afterwards.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.os.SystemClock;
import android.view.View;

import com.easemob.chat.EMCallStateChangeListener;
import com.ixrotra.attendantfdog.R;

/**
 * 视频通话页听通话状态: 接通后停铃声、开始计时; 挂断后停计时、存通话记录并关闭页面
 */
class CallStateListener implements EMCallStateChangeListener {

	private final VideoCallActivity activity;

	CallStateListener(VideoCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(final CallState callState) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (callState) {
				case CONNECTING:
					activity.stateText.setText(R.string.Are_connected_to_each_other);
					break;
				case ACCEPTED:
					if (activity.soundPool != null) {
						activity.soundPool.stop(activity.soundStreamId);
					}
					if (activity.ringtone != null) {
						activity.ringtone.stop();
					}
					// Setting the base to the current elapsed time makes the timer count from
					// 00:00 at the moment the call is accepted.
					activity.timer.setBase(SystemClock.elapsedRealtime());
					activity.timer.setVisibility(View.VISIBLE);
					activity.timer.start();
					activity.stateText.setText(R.string.In_the_call);
					break;
				case DISCONNECTED:
					activity.timer.stop();
					// The timer text is copied before saveCallRecord, so the record carries the
					// shown length, e.g. "01:07"; the argument 1 selects the video-call attribute.
					activity.callDuration = activity.timer.getText().toString();
					activity.stateText.setText(R.string.The_other_is_hang_up);
					activity.saveCallRecord(1);
					// Finishing after 200 ms leaves the hang-up text on screen for a moment.
					activity.handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							activity.finish();
						}
					}, 200);
					break;
				default:
					break;
				}
			}
		});
	}
}
