/*
 * Runs the screen for one video call, built on the call state and audio helpers inherited from
 * CallActivity. onCreate wires the views, reads the call's parameters from the intent, and gives
 * the local preview to a VideoCallRenderer and the remote surface to EMVideoCallHelper. It then
 * registers a CallStateListener. An incoming call rings until answered or refused. An outgoing
 * call is placed from RemoteSurfaceCallback once the remote surface reports its size. The
 * renderer's started flag is shared by answering and dialing, and it keeps the call from being
 * started twice. onDestroy detaches both surfaces.
 */
package com.ixrotra.attendantfdog.socialnetwork.activity;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortaza.wick.tools.StringUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMVideoCallHelper;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.socialnetwork.utils.VideoCallRenderer;

import java.util.UUID;

public class VideoCallActivity extends CallActivity implements View.OnClickListener {
    private SurfaceHolder localHolder;
    private SurfaceHolder remoteHolder;
    private SurfaceView localSurface;
    /**
     * Static, so every instance of this activity shares it; onDestroy sets it back to null.
     */
    private static SurfaceView remoteSurface;
    private VideoCallRenderer videoRenderer;
    private LinearLayout incomingLayout;
    private Button refuseButton;
    private Button answerButton;
    private Button hangupButton;
    private ImageView muteIcon;
    /**
     * Tracks whether the microphone is muted; onClick flips it together with the AudioManager
     * state and the icon.
     */
    private boolean muted;
    ImageView handsfreeIcon;
    /**
     * Tracks whether the speaker is on; it is set true when an incoming call is answered.
     */
    boolean handsfree;
    TextView stateText;
    TextView nickText;
    Chronometer timer;
    private LinearLayout voiceControls;
    private RelativeLayout buttonsLayout;
    private LinearLayout topContainer;
    private LinearLayout bottomContainer;

    RelativeLayout rootLayout;
    private String nickName;
    EMVideoCallHelper callHelper;
    boolean hungUp = false;
    boolean answered;
    int soundStreamId;

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An activity recreated from saved state closes straight away, because the call is only
        // set up on a fresh start.
        if (savedInstanceState != null) {
            finish();
        } else {

            this.setContentView(R.layout.activity_video_call);
            // These flags keep the screen on and show the call over the lock screen, so a call can
            // be seen and answered on a locked device.
            this.getWindow()
                    .addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            stateText = (TextView) findViewById(R.id.tv_call_state);
            incomingLayout = (LinearLayout) findViewById(R.id.ll_coming_call);
            rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
            refuseButton = (Button) findViewById(R.id.btn_refuse_call);
            answerButton = (Button) findViewById(R.id.btn_answer_call);
            hangupButton = (Button) findViewById(R.id.btn_hangup_call);
            muteIcon = (ImageView) findViewById(R.id.iv_mute);
            handsfreeIcon = (ImageView) findViewById(R.id.iv_handsfree);
            stateText = (TextView) findViewById(R.id.tv_call_state);
            nickText = (TextView) findViewById(R.id.tv_nick);
            timer = (Chronometer) findViewById(R.id.chronometer);
            voiceControls = (LinearLayout) findViewById(R.id.ll_voice_control);
            buttonsLayout = (RelativeLayout) findViewById(R.id.ll_btns);
            topContainer = (LinearLayout) findViewById(R.id.ll_top_container);
            bottomContainer = (LinearLayout) findViewById(R.id.ll_bottom_container);

            refuseButton.setOnClickListener(this);
            answerButton.setOnClickListener(this);
            hangupButton.setOnClickListener(this);
            muteIcon.setOnClickListener(this);
            handsfreeIcon.setOnClickListener(this);
            rootLayout.setOnClickListener(this);

            // Every new instance gets a fresh random call id.
            callId = UUID.randomUUID().toString();
            isComingCall = getIntent().getBooleanExtra("isComingCall", false);
            username = getIntent().getStringExtra("username");
            nickName = getIntent().getStringExtra("nickName");
            // The nickname is shown when present; a null or empty nickname falls back to the
            // username.
            nickText.setText(StringUtils.isEmptyString(nickName) ?
                    username : nickName);

            localSurface = (SurfaceView) findViewById(R.id.local_surface);
            // Keeps the small local preview drawn above the full-size remote surface.
            localSurface.setZOrderMediaOverlay(true);
            localSurface.setZOrderOnTop(true);
            localHolder = localSurface.getHolder();
            callHelper = EMVideoCallHelper.getInstance();
            videoRenderer = new VideoCallRenderer(callHelper, localHolder);
            remoteSurface = (SurfaceView) findViewById(R.id.opposite_surface);
            remoteHolder = remoteSurface.getHolder();
            // The helper draws remote video into this surface until onDestroy passes it null.
            callHelper.setSurfaceView(remoteSurface);
            // The local callback refreshes the preview on size changes; the remote callback dials
            // outgoing calls once the surface has a size.
            localHolder.addCallback(new LocalSurfaceCallback());
            remoteHolder.addCallback(new RemoteSurfaceCallback());
            // The state listener is registered before ringing or dialing starts, so no state
            // change from the first moment is missed.
            setupCallListener();
            // An incoming call hides the voice controls and local preview until it is answered. It
            // plays the default ringtone through the speaker in ringtone mode.
            if (isComingCall) {
                voiceControls.setVisibility(View.INVISIBLE);
                localSurface.setVisibility(View.INVISIBLE);
                Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                audioManager.setMode(AudioManager.MODE_RINGTONE);
                audioManager.setSpeakerphoneOn(true);
                ringtone = RingtoneManager.getRingtone(this, ringUri);
                ringtone.play();
            } else {
                // An outgoing call uses a one-stream SoundPool on the ring stream. Loading is
                // asynchronous, and the tone task is posted to run 300 ms later.
                soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
                outgoingSoundId = soundPool.load(this, R.raw.outgoing, 1);
                incomingLayout.setVisibility(View.INVISIBLE);
                hangupButton.setVisibility(View.VISIBLE);
                String st = getResources().getString(R.string.Are_connected_to_each_other);
                stateText.setText(st);

                handler.postDelayed(new OutgoingToneTask(this), 300);
            }
        }

    }

    void setupCallListener() {
        // The listener is kept in the inherited field as well as registered with EMChatManager.
        callStateListener = new CallStateListener(this);
        EMChatManager.getInstance().addVoiceCallStateChangeListener(callStateListener);
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            // Controls can only be toggled in the NORMAL state. The bottom container's visibility
            // decides, and the top container always follows it.
            case R.id.root_layout:
                // Tapping the video area toggles the call controls
                if (callState == CallState.NORMAL) {
                    if (bottomContainer.getVisibility() == View.VISIBLE) {
                        bottomContainer.setVisibility(View.GONE);
                        topContainer.setVisibility(View.GONE);
                    } else {
                        bottomContainer.setVisibility(View.VISIBLE);
                        topContainer.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.iv_mute:
                // Each tap flips the microphone mute, the icon and the muted flag together.
                if (muted) {
                    muteIcon.setImageResource(R.drawable.icon_mute_normal);
                    audioManager.setMicrophoneMute(false);
                    muted = false;
                } else {
                    muteIcon.setImageResource(R.drawable.icon_mute_on);
                    audioManager.setMicrophoneMute(true);
                    muted = true;
                }
                break;
            case R.id.iv_handsfree:
                // The speaker is switched through the inherited openSpeaker and closeSpeaker, and
                // the icon and flag follow.
                if (handsfree) {
                    handsfreeIcon.setImageResource(R.drawable.icon_speaker_normal);
                    closeSpeaker();
                    handsfree = false;
                } else {
                    handsfreeIcon.setImageResource(R.drawable.icon_speaker_on);
                    openSpeaker();
                    handsfree = true;
                }
                break;
            case R.id.btn_hangup_call:
                // Stops the outgoing tone stream before ending the call. Only a failed endCall
                // saves a record with code 1 and closes the screen here.
                if (soundPool != null)
                    soundPool.stop(soundStreamId);
                hungUp = true;
                try {
                    EMChatManager.getInstance().endCall();
                } catch (Exception e) {
                    e.printStackTrace();
                    saveCallRecord(1);
                    finish();
                }

                break;
            case R.id.btn_refuse_call:
                // The state becomes REFUESD even if rejectCall throws; a failed reject also saves
                // a record and closes the screen.
                if (ringtone != null)
                    ringtone.stop();
                try {
                    EMChatManager.getInstance().rejectCall();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    saveCallRecord(1);
                    finish();
                }
                callState = CallState.REFUESD;
                break;
            case R.id.btn_answer_call:
                if (ringtone != null)
                    ringtone.stop();
                // Only incoming calls are answered. Marking the renderer as started keeps
                // RemoteSurfaceCallback from dialing, and the speaker is turned on by default. If
                // answering fails, the method returns before the layout changes.
                if (isComingCall) {
                    try {
                        EMChatManager.getInstance().answerCall();
                        videoRenderer.setStarted(true);
                        openSpeaker();
                        handsfreeIcon.setImageResource(R.drawable.icon_speaker_on);
                        answered = true;
                        handsfree = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        saveCallRecord(1);
                        finish();
                        return;
                    }
                }

                // Switches to the in-call layout by showing hang-up, the voice controls and the
                // local preview in place of the answer and refuse buttons.
                incomingLayout.setVisibility(View.INVISIBLE);
                hangupButton.setVisibility(View.VISIBLE);
                voiceControls.setVisibility(View.VISIBLE);
                localSurface.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Detaches the remote surface and releases the renderer. Exceptions are swallowed so a
            // cleanup failure cannot break teardown.
            callHelper.setSurfaceView(null);
            videoRenderer.release();
            remoteSurface = null;
            videoRenderer = null;

        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the call without asking and stores the chronometer's current text as the
        // duration. It then saves a record with code 1 and closes the screen.
        EMChatManager.getInstance().endCall();
        callDuration = timer.getText().toString();
        saveCallRecord(1);
        finish();
    }

    class LocalSurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The preview is rebuilt on every size or format change of the local surface.
            videoRenderer.refreshLocalPreview();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

    }

    class RemoteSurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // Marks the remote surface as GPU-backed as soon as it is created.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Every new size and format is passed to the helper before any dialing.
            callHelper.onWindowResize(width, height, format);
            // Outgoing calls are placed once the remote surface is ready
            if (!videoRenderer.isStarted() && !isComingCall) {
                // The started flag is set only after makeVideoCall succeeds. If the service is not
                // ready, a toast is shown and the next surfaceChanged tries again.
                try {
                    EMChatManager.getInstance().makeVideoCall(username);
                    videoRenderer.setStarted(true);
                } catch (EMServiceNotReadyException e) {
                    Toast.makeText(VideoCallActivity.this, R.string.Is_not_yet_connected_to_the_server, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }
}
