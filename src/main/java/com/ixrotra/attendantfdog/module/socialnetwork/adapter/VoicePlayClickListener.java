/*
 * Plays a chat voice message when its bubble is tapped. Static isPlaying and current track the
 * active listener, so a tap on another bubble first stops it, and a tap on the playing bubble only
 * stops it. ChatActivity.playMsgId marks the playing message for redraws. playVoice routes audio,
 * starts playback and the animation, and marks received messages read and listened; stopPlayback
 * undoes that state.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.manager.HXSDKHelper;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {

	EMMessage message;
	VoiceMessageBody voiceBody;
	ImageView voiceIcon;
	ImageView unreadIndicator;
	private AnimationDrawable animation = null;
	MediaPlayer mediaPlayer = null;
	/**
	 * Shared by every instance. It is true from the start of playback until stopPlayback or a
	 * failed start, and current points at the listener that owns the playback.
	 */
	public static boolean isPlaying = false;
    public static VoicePlayClickListener current;
    Activity activity;
	private EMMessage.ChatType chatType;
	private BaseAdapter adapter;
	
	public VoicePlayClickListener(EMMessage message, ImageView v, ImageView iv_read_status, BaseAdapter adapter,Activity activity,String username){
		this.message = message;
		voiceBody = (VoiceMessageBody) message.getBody();
		this.unreadIndicator = iv_read_status;
		this.adapter = adapter;
		voiceIcon = v;
		this.activity = activity;
		chatType = message.getChatType();
	}
	
	/**
	 * Assumes startVoiceAnimation has run, since the animation is stopped without a null check.
	 * The icon goes back to the static incoming or outgoing drawable, and the audio mode returns
	 * to normal.
	 */
	public void stopPlayback() {
		animation.stop();
		if(message.direct == EMMessage.Direct.RECEIVE){
			voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
		}else{
			voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
		}
		
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
		isPlaying = false;
		((ChatActivity)activity).playMsgId = null;
        adapter.notifyDataSetChanged();
	}
	
	public void playVoice(String filePath){
		// A missing file returns before any state changes, so playMsgId and isPlaying keep their
		// old values.
		if (!(new File(filePath).exists())) {
			return;
		}
		((ChatActivity)activity).playMsgId = message.getMsgId();
		
		AudioManager audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		// With the speaker setting on, audio plays through the loudspeaker on the ring stream;
		// otherwise it goes to the earpiece in call mode on the voice-call stream.
		if (HXSDKHelper.getInstance().getModel().getSettingMsgSpeaker()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		} else {
			audioManager.setSpeakerphoneOn(false);// 关闭扬声器
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			
		}
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// Releasing and nulling the player here makes stopPlayback skip its
							// own stop and release.
							mediaPlayer.release();
							mediaPlayer = null;
							stopPlayback();
						}

					});
			isPlaying = true;
			current = VoicePlayClickListener.this;
			mediaPlayer.start();
			startVoiceAnimation();

			if (message.direct == EMMessage.Direct.RECEIVE) {
				if (!message.isAcked) {
					// isAcked is set before the read receipt is sent and reverted if sending
					// throws, so a later play can retry. Group chats get no receipt.
					message.isAcked = true;
					// 告知对方已读这条语音消息
					if (chatType != EMMessage.ChatType.GroupChat)
						try {
							EMChatManager.getInstance().ackMessageRead(message.getFrom(),
									message.getMsgId());
						} catch (Exception e) {
							message.isAcked = false;
						}
				}
				if (!message.isListened() && unreadIndicator != null && unreadIndicator.getVisibility() == View.VISIBLE) {
					// 隐藏自己未播放这条语音消息的标志
					unreadIndicator.setVisibility(View.INVISIBLE);
					EMChatManager.getInstance().setMessageListened(message);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed setup undoes the playing state as stopPlayback does, except for the
			// animation, which may not have started.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			audioManager.setMode(AudioManager.MODE_NORMAL);
			isPlaying = false;
			((ChatActivity)activity).playMsgId = null;
			adapter.notifyDataSetChanged();
		}
	}

	private void startVoiceAnimation() {
		// 播放动画
		if (message.direct == EMMessage.Direct.RECEIVE) {
			voiceIcon.setImageResource(R.anim.voice_from_icon);
		} else {
			voiceIcon.setImageResource(R.anim.voice_to_icon);
		}
		animation = (AnimationDrawable) voiceIcon.getDrawable();
		animation.start();
	}

	@Override
	public void onClick(View v) {
		String st = activity.getResources().getString(R.string.Is_download_voice_click_later);
		// A tap on the bubble that is playing stops it and returns. A tap on another bubble stops
		// the current one and then plays this message.
		if (isPlaying) {
			if(((ChatActivity)activity).playMsgId !=null&& ((ChatActivity)activity).playMsgId.equals(message.getMsgId())){
				current.stopPlayback();
				return;
			}else{
				current.stopPlayback();
			}
		}
        if (message.direct == EMMessage.Direct.SEND) {
        	//发送的语音消息
        	playVoice(voiceBody.getLocalUrl());
        } else {
			//接收的语音消息
        	if (message.status == EMMessage.Status.SUCCESS) {
                File file = new File(voiceBody.getLocalUrl());
                if (file.exists() && file.isFile())
                	playVoice(voiceBody.getLocalUrl());
					else
						System.err.println("file not exist");
			} else if(message.status == EMMessage.Status.INPROGRESS){
				Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
			}else if(message.status == EMMessage.Status.FAIL){
				// A failed download shows the same wait message and fetches the message again off
				// the main thread, then redraws the list so the bubble shows its new status.
				Toast.makeText(activity, st, Toast.LENGTH_SHORT).show();
				new AsyncTask<Void , Void , Void>(){
					@Override 
					protected Void doInBackground(Void... params) {
					   //下载语音消息
						EMChatManager.getInstance().asyncFetchMessage(message);
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						adapter.notifyDataSetChanged();
					} 
					
				}.execute();

			}

        }
	}


}
