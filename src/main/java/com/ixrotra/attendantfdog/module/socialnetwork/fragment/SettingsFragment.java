/*
 * A chat settings screen with four on/off toggles (notification, sound, vibrate, speaker), each
 * drawn as a pair of open and close icons, plus rows that open the blacklist and diagnose screens
 * and a logout button. onActivityCreated finds the views, registers this fragment as their click
 * listener, and sets each icon pair from the flags stored in HXSDKHelper's model. onClick reads
 * the visible icon as the current state, flips it, and writes the new value to both
 * EMChatManager's chat options and the model. logout shows a blocking progress dialog while the
 * app logs out, then either opens the login screen or shows the error. onSaveInstanceState records
 * a conflict or removed-account state, and a saved conflict flag makes onActivityCreated skip all
 * setup.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.BlacklistActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.DiagnoseActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.entity.HXSDKModel;
import com.ixrotra.attendantfdog.module.socialnetwork.manager.HXSDKHelper;
import com.ixrotra.attendantfdog.ui.activity.LoginActivity;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;

/**
 * One listener serves every clickable view here, and onClick picks the action by view id, so a new
 * clickable row needs both a setOnClickListener call and a case in onClick.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

	private LinearLayout blacklistLayout;
	private LinearLayout diagnoseLayout;
	private Button logoutButton;
	/**
	 * Fetched once in onActivityCreated and then changed in place and handed back to EMChatManager
	 * on every toggle, so it stays null if setup was skipped.
	 */
	private EMChatOptions chatOptions;

	private RelativeLayout notificationSwitch;
	private RelativeLayout soundSwitch;
	private RelativeLayout vibrateSwitch;
	private RelativeLayout speakerSwitch;
	/**
	 * In each open/close pair exactly one icon is VISIBLE, and onClick treats the open icon being
	 * VISIBLE as "on", so these icons, not the model, decide which way a tap flips a setting.
	 */
	private ImageView notificationOpenIcon;
	private ImageView notificationCloseIcon;
	private ImageView soundOpenIcon;
	private ImageView soundCloseIcon;
	private ImageView vibrateOpenIcon;
	private ImageView vibrateCloseIcon;
	private ImageView speakerOpenIcon;
	private ImageView speakerCloseIcon;

	/**
	 * These two labels are hidden and shown together with the sound and vibrate rows whenever
	 * notifications are switched off or on.
	 */
	private TextView notificationTextFirst;
	private TextView notificationTextSecond;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_conversation_settings, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A conflict flag saved by onSaveInstanceState stops setup here, so no views are found and
		// no click listeners are set on this recreated instance.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
			return;
		notificationSwitch = (RelativeLayout) getView().findViewById(R.id.rl_switch_notification);
		soundSwitch = (RelativeLayout) getView().findViewById(R.id.rl_switch_sound);
		vibrateSwitch = (RelativeLayout) getView().findViewById(R.id.rl_switch_vibrate);
		speakerSwitch = (RelativeLayout) getView().findViewById(R.id.rl_switch_speaker);

		notificationOpenIcon = (ImageView) getView().findViewById(R.id.iv_switch_open_notification);
		notificationCloseIcon = (ImageView) getView().findViewById(R.id.iv_switch_close_notification);
		soundOpenIcon = (ImageView) getView().findViewById(R.id.iv_switch_open_sound);
		soundCloseIcon = (ImageView) getView().findViewById(R.id.iv_switch_close_sound);
		vibrateOpenIcon = (ImageView) getView().findViewById(R.id.iv_switch_open_vibrate);
		vibrateCloseIcon = (ImageView) getView().findViewById(R.id.iv_switch_close_vibrate);
		speakerOpenIcon = (ImageView) getView().findViewById(R.id.iv_switch_open_speaker);
		speakerCloseIcon = (ImageView) getView().findViewById(R.id.iv_switch_close_speaker);

		logoutButton = (Button) getView().findViewById(R.id.btn_logout);
		// When a user is logged in, the button reads the logout label followed by the user name in
		// parentheses, e.g. label + "(user1)"; otherwise the layout's own text stays.
		if (!TextUtils.isEmpty(EMChatManager.getInstance().getCurrentUser())){
			logoutButton.setText(getString(R.string.button_logout) + "(" + EMChatManager.getInstance().getCurrentUser() + ")");
		}

		notificationTextFirst = (TextView) getView().findViewById(R.id.textview1);
		notificationTextSecond = (TextView) getView().findViewById(R.id.textview2);
	

		blacklistLayout = (LinearLayout) getView().findViewById(R.id.ll_black_list);
		diagnoseLayout = (LinearLayout) getView().findViewById(R.id.ll_diagnose);

		blacklistLayout.setOnClickListener(this);
		notificationSwitch.setOnClickListener(this);
		soundSwitch.setOnClickListener(this);
		vibrateSwitch.setOnClickListener(this);
		speakerSwitch.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		diagnoseLayout.setOnClickListener(this);

		// This is the same options object that onClick later changes and passes back to
		// setChatOptions.
		chatOptions = EMChatManager.getInstance().getChatOptions();
		HXSDKModel model = HXSDKHelper.getInstance().getModel();

		// the vibrate and sound notification are allowed or not?
		if (model.getSettingMsgNotification()) {
			notificationOpenIcon.setVisibility(View.VISIBLE);
			notificationCloseIcon.setVisibility(View.INVISIBLE);
		} else {
			notificationOpenIcon.setVisibility(View.INVISIBLE);
			notificationCloseIcon.setVisibility(View.VISIBLE);
			soundSwitch.setVisibility(View.GONE);
			vibrateSwitch.setVisibility(View.GONE);
			notificationTextFirst.setVisibility(View.GONE);
			notificationTextSecond.setVisibility(View.GONE);
		}
		// if allowed sound notification
		if (model.getSettingMsgSound()) {
			soundOpenIcon.setVisibility(View.VISIBLE);
			soundCloseIcon.setVisibility(View.INVISIBLE);
		} else {
			soundOpenIcon.setVisibility(View.INVISIBLE);
			soundCloseIcon.setVisibility(View.VISIBLE);
		}
		// if allowed vibrate notification
		if (model.getSettingMsgVibrate()) {
			vibrateOpenIcon.setVisibility(View.VISIBLE);
			vibrateCloseIcon.setVisibility(View.INVISIBLE);
		} else {
			vibrateOpenIcon.setVisibility(View.INVISIBLE);
			vibrateCloseIcon.setVisibility(View.VISIBLE);
		}
		// if allowed use speaker
		if (model.getSettingMsgSpeaker()) {
			speakerOpenIcon.setVisibility(View.VISIBLE);
			speakerCloseIcon.setVisibility(View.INVISIBLE);
		} else {
			speakerOpenIcon.setVisibility(View.INVISIBLE);
			speakerCloseIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rl_switch_notification:
				// Open icon visible means the setting is currently on, so this branch turns it
				// off. Each branch updates the icons, then applies the chat options, then stores
				// the flag in the model, keeping all three in agreement.
				if(notificationOpenIcon.getVisibility() == View.VISIBLE){
					notificationOpenIcon.setVisibility(View.INVISIBLE);
					notificationCloseIcon.setVisibility(View.VISIBLE);
					// Hiding the sound and vibrate rows does not change their own flags, so
					// turning notifications back on shows them again with their earlier states.
					soundSwitch.setVisibility(View.GONE);
					vibrateSwitch.setVisibility(View.GONE);
					notificationTextFirst.setVisibility(View.GONE);
					notificationTextSecond.setVisibility(View.GONE);
					chatOptions.setNotificationEnable(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel().setSettingMsgNotification(false);
				}else{
					notificationOpenIcon.setVisibility(View.VISIBLE);
					notificationCloseIcon.setVisibility(View.INVISIBLE);
					soundSwitch.setVisibility(View.VISIBLE);
					vibrateSwitch.setVisibility(View.VISIBLE);
					notificationTextFirst.setVisibility(View.VISIBLE);
					notificationTextSecond.setVisibility(View.VISIBLE);
					chatOptions.setNotificationEnable(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel().setSettingMsgNotification(true);
				}
				break;
			case R.id.rl_switch_sound:
				// Same pattern as the notification toggle but without hiding other rows; only the
				// sound flag in the options and the model changes.
				if(soundOpenIcon.getVisibility() == View.VISIBLE){
					soundOpenIcon.setVisibility(View.INVISIBLE);
					soundCloseIcon.setVisibility(View.VISIBLE);
					chatOptions.setNoticeBySound(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel().setSettingMsgSound(false);
				}else{
					soundOpenIcon.setVisibility(View.VISIBLE);
					soundCloseIcon.setVisibility(View.INVISIBLE);
					chatOptions.setNoticeBySound(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel().setSettingMsgSound(true);
				}
				break;
			case R.id.rl_switch_vibrate: 
					// Flips the vibrate flag in the chat options and the model and swaps its icon
					// pair.
					if(vibrateOpenIcon.getVisibility() == View.VISIBLE){
						vibrateOpenIcon.setVisibility(View.INVISIBLE);
						vibrateCloseIcon.setVisibility(View.VISIBLE);
						chatOptions.setNoticedByVibrate(false);
						EMChatManager.getInstance().setChatOptions(chatOptions);
						HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(false);
					}else{
						vibrateOpenIcon.setVisibility(View.VISIBLE);
						vibrateCloseIcon.setVisibility(View.INVISIBLE);
						chatOptions.setNoticedByVibrate(true);
						EMChatManager.getInstance().setChatOptions(chatOptions);
						HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(true);
					}
				break;

			case R.id.rl_switch_speaker:
					// Flips the speaker flag in the chat options and the model; this row is never
					// hidden by the notification toggle.
					if(speakerOpenIcon.getVisibility() == View.VISIBLE){
						speakerOpenIcon.setVisibility(View.INVISIBLE);
						speakerCloseIcon.setVisibility(View.VISIBLE);
						chatOptions.setUseSpeaker(false);
						EMChatManager.getInstance().setChatOptions(chatOptions);
						HXSDKHelper.getInstance().getModel().setSettingMsgSpeaker(false);
					}else{
						speakerOpenIcon.setVisibility(View.VISIBLE);
						speakerCloseIcon.setVisibility(View.INVISIBLE);
						chatOptions.setUseSpeaker(true);
						EMChatManager.getInstance().setChatOptions(chatOptions);
						HXSDKHelper.getInstance().getModel().setSettingMsgSpeaker(true);
					}
				break;

			case R.id.btn_logout:
				// 退出
				logout();
				break;

			case R.id.ll_black_list:
				// The blacklist and diagnose rows only start their activities and change no
				// settings.
				startActivity(new Intent(getActivity(),BlacklistActivity.class));
				break;

			case R.id.ll_diagnose:
				startActivity(new Intent(getActivity(), DiagnoseActivity.class));
				break;

			default:
				break;
		}
	}


	/**
	 * 退出登陆
	 * 
	 */
	void logout() {
		// The dialog cannot be closed by touching outside it. Only onSuccess or onError dismisses it.
		final ProgressDialog pd = new ProgressDialog(getActivity());
		String st = getResources().getString(R.string.Are_logged_out);
		pd.setMessage(st);
		// The dialog stays up until one of the logout callbacks dismisses it, so the user cannot
		// act during logout.
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// The app's logout reports back through this EMCallBack, and each callback moves its
		// dialog and view work onto the UI thread with runOnUiThread before touching anything.
		AttendantFDogApp.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						// 重新显示登陆页面
						((TabMainActivity)getActivity()).finish();
						startActivity(new Intent(getActivity(), LoginActivity.class));

					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				// The message is copied into a final local so the anonymous Runnable can capture
				// it for the toast.
				final String error = message;
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A conflict takes precedence: account_removed is written only when conflictShown is
		// false, and only isConflict is read back in this fragment.
		if (((TabMainActivity) (getActivity())).conflictShown) {
			outState.putBoolean("isConflict", true);
		} else if (((TabMainActivity) getActivity()).isAccountRemoved()) {
			outState.putBoolean("account_removed", true);
		}
	}
}
