/*
 * A playback control bar for the pldroid player's IMediaController, built from the platform's own
 * media_controller layout and ids, which are resolved by name. setAnchorView inflates and binds
 * the controls, setMediaPlayer supplies the player that every button and key drives, and show/hide
 * switch visibility. A Handler runs a progress loop (MSG_PROGRESS) that reschedules itself while
 * the bar is shown and not being dragged, plus an auto-hide (MSG_HIDE) after the timeout. A
 * seek-bar drag suspends the loop; with instant seeking it also mutes music and debounces seeks by
 * 200 ms. The player must be set before the bar is shown or any control is used.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

public class MediaController extends FrameLayout implements IMediaController {
	private static final String TAG = "MyMediaController";
	private MediaPlayerControl player;
	private Context context;
	private View anchorView;
	private View controllerView;
	/**
	 * Set only by show and hide. It gates the progress loop and the shown/hidden callbacks.
	 */
	private boolean shown;
	/**
	 * True from seek-bar touch start until release. While it is set, updateProgress returns 0
	 * without touching the UI and the loop does not reschedule.
	 */
	private boolean dragging;
	private int animationStyle;

	private ProgressBar progressBar;
	private ImageButton pauseButton;
	private ImageButton rewButton;
	private ImageButton ffwdButton;
	private ImageButton nextButton;
	private ImageButton prevButton;
	private TextView currentTimeView;
	private TextView durationView;
	/**
	 * The duration in ms last read by updateProgress. Seek positions are scaled by it, so before
	 * the first update every seek targets 0.
	 */
	private long duration;
	/**
	 * When true, seeks happen during the drag with music muted; when false, a single seek is made
	 * on release.
	 */
	private boolean instantSeeking = true;
	private AudioManager audioManager;
	private Runnable seekRunnable;
	private static final int SEEK_DELAY_MS = 200;
	private boolean skipEnabled;
	private OnShownListener onShownListener;
	private OnHiddenListener onHiddenListener;
	private boolean compact = false;
	private boolean progressDisabled = false;

	/**
	 * The default auto-hide delay in ms. Because the field is static, it is shared by every
	 * instance.
	 */
	private static int timeout = 3000;
	private static final int MSG_HIDE = 1;
	private static final int MSG_PROGRESS = 2;
	/**
	 * Resolved from the system resources once, when the class loads. getIdentifier returns 0 for
	 * an unknown name, and bindControls null-checks each control it looks up.
	 */
	private static final int pauseIconRes = Resources.getSystem().getIdentifier("ic_media_pause", "drawable", "android");
	private static final int playIconRes = Resources.getSystem().getIdentifier("ic_media_play", "drawable", "android");
	private static final int layoutRes = Resources.getSystem().getIdentifier("media_controller", "layout", "android");
	private static final int prevId = Resources.getSystem().getIdentifier("prev", "id", "android");
	private static final int ffwdId = Resources.getSystem().getIdentifier("ffwd", "id", "android");
	private static final int nextId = Resources.getSystem().getIdentifier("next", "id", "android");
	private static final int rewId = Resources.getSystem().getIdentifier("rew", "id", "android");
	private static final int pauseId = Resources.getSystem().getIdentifier("pause", "id", "android");
	private static final int progressId = Resources.getSystem().getIdentifier("mediacontroller_progress", "id", "android");
	private static final int timeId = Resources.getSystem().getIdentifier("time", "id", "android");
	private static final int timeCurrentId = Resources.getSystem().getIdentifier("time_current", "id", "android");

	public interface OnShownListener{
		void onShown();
	}
	public interface OnHiddenListener{
		void onHidden();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case MSG_HIDE:
					hide();
					break;
				case MSG_PROGRESS:
					long pos = updateProgress();
					// The chain ends once the bar is hidden or being dragged; show and
					// onStopTrackingTouch start it again.
					if (!dragging && shown){
						msg = obtainMessage(MSG_PROGRESS);
						// Aligns the next tick to the next whole second of playback. At 12,340 ms
						// it waits 1000 − 340 = 660 ms, and when updateProgress returns 0 it waits
						// a full second.
						sendMessageDelayed(msg, 1000-  (pos % 1000));
						updatePlayPauseIcon();
					}
					break;
			}
		}
	};

	private void updatePlayPauseIcon() {
		// Does nothing until the controls are bound; after that, player must be non-null.
		if (controllerView != null && pauseButton != null){
			if (player.isPlaying()){
				pauseButton.setImageResource(pauseIconRes);
			}else{
				pauseButton.setImageResource(playIconRes);
			}
		}
	}

	private OnClickListener pauseClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			togglePlayPause();
			show(timeout);
		}
	};
	
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			dragging = true;
			// Keeps the bar up for an hour during a drag; show(timeout) on release replaces that
			// hide message with the normal one.
			show(3600000);
			// Stops progress ticks so they do not move the thumb under the finger.
			handler.removeMessages(MSG_PROGRESS);
			if (instantSeeking) audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Ignores changes made in code, such as setProgress in updateProgress.
			if (!fromUser) return;
			// Progress runs from 0 to 1000, so progress 250 of a 90,000 ms duration targets 22,500
			// ms.
			final long newPosition = (duration * progress) / 1000L;
			String time = formatTime(newPosition);
			if (instantSeeking){
				// Debounce: each change cancels the pending seek and schedules a new one 200 ms
				// later, so only the last position in a quick burst is sought.
				handler.removeCallbacks(seekRunnable);
				seekRunnable = new Runnable() {

					@Override
					public void run() {
						player.seekTo(newPosition);
					}
				};
				handler.postDelayed(seekRunnable, SEEK_DELAY_MS);
			}
			if (currentTimeView != null) currentTimeView.setText(time);
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			if (!instantSeeking) player.seekTo((duration * bar.getProgress()) / 1000L);
			show(timeout);
			// Drops the immediate tick that show just queued, leaving one chain that restarts
			// after 1 s.
			handler.removeMessages(MSG_PROGRESS);
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			dragging = false;
			handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
		}

	};
	
	private OnClickListener rewClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			long pos = player.getCurrentPosition();
			// Steps back 5 s. The result is not clamped at zero before seekTo, and the forward
			// step of 15 s is not clamped to the duration.
			pos -= 5000; // milliseconds
			player.seekTo(pos);
			updateProgress();
			show(timeout);
		}
	};

	private OnClickListener ffwdClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			long pos = player.getCurrentPosition();
			pos += 15000; // milliseconds
			player.seekTo(pos);
			updateProgress();
			show(timeout);
		}
	};
	
	public MediaController(Context context, boolean skipEnabled, boolean progressDisabled) {
		// The flags are set after this(context) because initialize resets skipEnabled to true;
		// this order lets the argument win.
		this(context);
		this.skipEnabled = skipEnabled;
		this.progressDisabled = progressDisabled;
	}
	
	public MediaController(Context context, boolean skipEnabled) {
		this(context);
		this.skipEnabled = skipEnabled;
	}
	
	/**
	 * With this constructor, controllerView stays null until setAnchorView inflates the controls.
	 */
	public MediaController(Context context) {
		super(context);
		if (initialize(context)) applyAnimationStyle();
	}
	
	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		// When built from XML, the controls are this view's own children, so onFinishInflate binds
		// them.
		controllerView = this;
		initialize(context);
		if (initialize(context)) applyAnimationStyle();
	}

	/**
	 * Forces skipEnabled to true, keeps the context and fetches the AudioManager used for muting
	 * during drags. It always returns true.
	 */
	private boolean initialize(Context context) {
		skipEnabled = true;
		this.context = context;
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		return true;
	}

	@Override
	public void onFinishInflate() {
		// Only the XML path has controllerView set at this point.
		if (controllerView != null) bindControls(controllerView);
	}

	private void applyAnimationStyle() {
		animationStyle = android.R.style.Animation;
	}

	protected View inflateControls() {
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this view and attaches the result, so the returned view is this
		// FrameLayout holding the new children.
		return inflate.inflate(layoutRes, this);
	}

	private void bindControls(View view) {
		prevButton = (ImageButton) view.findViewById(prevId);
		// Previous and next are always hidden. Rewind and fast-forward follow skipEnabled unless
		// compact is set.
		if (prevButton != null){
			prevButton.setVisibility(View.GONE);
		}
		nextButton = (ImageButton) view.findViewById(nextId);
		if (nextButton != null){
			nextButton.setVisibility(View.GONE);
		}
		ffwdButton = (ImageButton) view.findViewById(ffwdId);
		if (ffwdButton != null){
			ffwdButton.setOnClickListener(ffwdClickListener);
			if (!compact){
				ffwdButton.setVisibility(skipEnabled ? View.VISIBLE : View.GONE);
			}
		}
		rewButton = (ImageButton)view.findViewById(rewId);
		if (rewButton != null){
			rewButton.setOnClickListener(rewClickListener);
			if (!compact){
				rewButton.setVisibility(skipEnabled ? View.VISIBLE : View.GONE);
			}
		}
		pauseButton = (ImageButton) view.findViewById(pauseId);
		if (pauseButton != null){
			pauseButton.requestFocus();
			pauseButton.setOnClickListener(pauseClickListener);
		}
		progressBar = (ProgressBar) view.findViewById(progressId);
		if (progressBar != null){
			if (progressBar instanceof  SeekBar){
				SeekBar seeker = (SeekBar) progressBar;
				seeker.setOnSeekBarChangeListener(seekListener);
				seeker.setThumbOffset(1);
			}
			// Progress is kept in thousandths of the duration, and all position arithmetic scales
			// by 1000 to match.
			progressBar.setMax(1000);
			// A disabled bar stays disabled, because setEnabled also skips it while
			// progressDisabled is set.
			progressBar.setEnabled(!progressDisabled);
		}
		durationView = (TextView) view.findViewById(timeId);
		currentTimeView = (TextView) view.findViewById(timeCurrentId);
	}
	
	public void setInstantSeeking(boolean seek) {
		instantSeeking = seek;
	}

	// Disables the pause button if the player cannot pause.
	private void updatePauseButton(){
		try {
			// Only ever disables the button. setEnabled re-enables it first and then calls this
			// method.
			if (pauseButton != null && !player.canPause()) pauseButton.setEnabled(false);
		}catch (IncompatibleClassChangeError ex){ }
	}

	public void setAnimationStyle(int animationStyle) {
		this.animationStyle = animationStyle;
	}
	
	public void setOnShownListener(OnShownListener listener) {
		onShownListener = listener;
	}
	
	public void setOnHiddenListener(OnHiddenListener listener) {
		onHiddenListener = listener;
	}

	private long updateProgress(){
		// Returns 0 and leaves the UI unchanged while there is no player or a drag is in progress.
		if (player == null || dragging) return 0;
		long position = player.getCurrentPosition();
		long duration = player.getDuration();
		if (progressBar != null){
			if (duration > 0){
				// For example, position 30,000 of 120,000 ms gives 250.
				long pos = 1000L * position / duration;
				progressBar.setProgress((int) pos);
			}
			int percent = player.getBufferPercentage();
			// Buffer percentage 0–100 is multiplied by 10 to fit the 0–1000 scale.
			progressBar.setSecondaryProgress(percent * 10);
		}
		this.duration = duration;
		if (durationView != null) durationView.setText(formatTime(this.duration));
		if (currentTimeView != null) currentTimeView.setText(formatTime(position));
		return position;
	}
	
	 private static String formatTime(long timeMs) {
		 	// 3,725,000 ms → 3725 s → "01:02:05"; under an hour, 65,000 ms → "01:05". Hours are
		 	// not wrapped at 24.
		 	int totalSeconds = (int) (timeMs / 1000);
	        int seconds = totalSeconds % 60;
	        int minutes = (totalSeconds / 60) % 60;
	        int hours = totalSeconds / 3600;
	        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
	 }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch restarts the hide timer and consumes the event.
		show(timeout);
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show(timeout);
		// Returns false so the trackball event still reaches other handlers.
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Only the first press of a held key toggles, so key repeat does not flip between play and
		// pause.
		if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
			togglePlayPause();
			show(timeout);
			if (pauseButton != null) pauseButton.requestFocus();
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			if (player.isPlaying()){
				player.pause();
				updatePlayPauseIcon();
			}
			return true;
		}else if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU)) {
			hide();
			return true;
		}else{
			// Any other key keeps the bar visible and is dispatched normally.
			show(timeout);
			return super.dispatchKeyEvent(event);
		}
	}

	private void togglePlayPause() {
		if (player.isPlaying()) player.pause();
		else player.start();
		updatePlayPauseIcon();
	}

	@Override
	public void setAnchorView(View view) {
		anchorView = view;
		// A null anchor sets the shared timeout to 0, so later show() calls on any instance no
		// longer schedule a hide.
		if (anchorView == null) timeout = 0;
		// Clears any earlier controls so that repeated calls do not stack layouts.
		removeAllViews();
		controllerView = inflateControls();
		bindControls(controllerView);
	}
	
	@Override
	public void setMediaPlayer(MediaPlayerControl player) {
		this.player = player;
		// Refreshes the icon immediately if the controls are already bound.
		updatePlayPauseIcon();
	}
	
	@Override
	public void show() {
		show(timeout);
	}
	
	@Override
	public void show(int timeout) {
		// The visibility steps run only on the change from hidden to shown. Later calls just
		// refresh the icon, kick the progress loop and reset the hide timer.
		if (!shown){
			if (controllerView != null && getWindowToken() != null){
				// Shows the system UI along with the bar, but only while the view is attached to a
				// window.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
			if (pauseButton != null) pauseButton.requestFocus();
			updatePauseButton();
			if (compact){
				setVisibility(View.VISIBLE);
			}else{
				setVisibility(View.VISIBLE);
			}
			shown = true;
			if (onShownListener != null) onShownListener.onShown();
		}
		updatePlayPauseIcon();
		handler.sendEmptyMessage(MSG_PROGRESS);
		if (timeout != 0){
			// Removing the pending hide first means only the latest timeout counts. show(3000)
			// followed by show(3000) one second later hides the bar at 4 s.
			handler.removeMessages(MSG_HIDE);
			handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE), timeout);
		}
	}

	@Override
	public boolean isShowing() {
		return shown;
	}

	@Override
	public void hide() {
		if (shown){
			if (controllerView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				// Hides the navigation bar again along with the controller.
				setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
			try {
				// Stops the progress loop. Any pending MSG_HIDE is left queued, but it is harmless
				// because hide does nothing once shown is false.
				handler.removeMessages(MSG_PROGRESS);
				if (compact){
					setVisibility(View.GONE);
				}else{
					setVisibility(View.GONE);
				}
			}catch (IllegalArgumentException ex){
				Log.d(TAG, "MediaController already removed");
			}
			// Cleared even if setVisibility threw, so the bar counts as hidden either way.
			shown = false;
			if (onHiddenListener != null) onHiddenListener.onHidden();
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// After updating the controls, updatePauseButton disables pause again if the player cannot
		// pause; the player must be set when pauseButton exists.
		if (pauseButton != null) pauseButton.setEnabled(enabled);
		if (ffwdButton != null) ffwdButton.setEnabled(enabled);
		if (rewButton != null) rewButton.setEnabled(enabled);
		if (progressBar != null && !progressDisabled) progressBar.setEnabled(enabled);
		updatePauseButton();
		super.setEnabled(enabled);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private int measureWidthSpec(int widthMeasureSpec) {
		int w = 500;
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		return w;
	}

	private int measureHeightSpec(int heightMeasureSpec) {
		int h = 500;
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		return h;
	}
}
