/*
 * Base activity for call screens. It gets the AudioManager in onCreate, switches the speaker on
 * and off during a call and in onDestroy restores audio and releases sound resources. Subclasses
 * fill callId, isComingCall, username, callState and callDuration, then call saveCallRecord so a
 * text message recording the call lands in the conversation.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Bundle;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ixrotra.attendantfdog.R;

/**
 * 通话页的基类: 铃声、外放, 和通话结束后在会话里留下的通话记录
 */
public class CallActivity extends Activity {

	/** 通话的结果 */
	protected enum CallState {
		NORMAL, REFUESD
	}

	protected String callId;
	protected boolean isComingCall;
	/** 对方的聊天帐号 */
	protected String username;
	protected AudioManager audioManager;
	protected Ringtone ringtone;
	protected SoundPool soundPool;
	protected int outgoingSoundId;
	/** 通话时长(计时器上的文字) */
	protected String callDuration = "00:00";
	protected CallState callState = CallState.NORMAL;
	/**
	 * Set by subclasses; onDestroy unregisters it from the chat manager when it is not null.
	 */
	protected EMCallStateChangeListener callStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	protected void onDestroy() {
		if (soundPool != null) {
			soundPool.release();
		}
		if (ringtone != null && ringtone.isPlaying()) {
			ringtone.stop();
		}
		// Puts the audio mode back to normal and unmutes the microphone, so the device does not
		// stay in call mode after the screen closes.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setMicrophoneMute(false);
		if (callStateListener != null) {
			EMChatManager.getInstance().removeCallStateChangeListener(callStateListener);
		}
		super.onDestroy();
	}

	protected void openSpeaker() {
		if (!audioManager.isSpeakerphoneOn()) {
			audioManager.setSpeakerphoneOn(true);
		}
		// Both speaker methods set MODE_IN_COMMUNICATION whether or not the speaker state changed.
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
	}

	protected void closeSpeaker() {
		if (audioManager.isSpeakerphoneOn()) {
			audioManager.setSpeakerphoneOn(false);
		}
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
	}

	/**
	 * 在和对方的会话里存一条通话记录. type: 0 语音通话, 1 视频通话
	 */
	protected void saveCallRecord(int type) {
		EMMessage message;
		// An incoming call is stored as a received message from username, already marked read; an
		// outgoing one as a sent message addressed to username.
		if (isComingCall) {
			message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			message.setFrom(username);
			message.setUnread(false);
		} else {
			message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setReceipt(username);
		}
		// E.g. a call that is not REFUESD, with callDuration "03:25", is stored as the hang-up
		// string, a space, then "03:25"; a REFUESD call stores only the refused string.
		String text = callState == CallState.REFUESD ? getString(R.string.Refused)
				: getString(R.string.The_other_is_hang_up) + " " + callDuration;
		message.addBody(new TextMessageBody(text));
		// The message id is the call id, and the status is forced to SUCCESS, so the record shows
		// as delivered.
		message.setMsgId(callId);
		message.status = EMMessage.Status.SUCCESS;
		// Type 0 sets is_voice_call; any other value, 1 or otherwise, sets is_video_call.
		message.setAttribute(type == 0 ? "is_voice_call" : "is_video_call", true);
		EMChatManager.getInstance().saveMessage(message);
	}
}
