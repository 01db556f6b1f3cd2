/*
 * Settings screen: it shows the account, switches sound and vibration for new messages, logs out,
 * checks for updates through Umeng, and opens the new-user guide and About pages. Logout runs in a
 * set order: first the chat SDK logout; only if that succeeds, the server logout POST and the
 * Youzan logout on the UI thread. When the server returns "000", the session is cleared, all
 * secondary activities are finished and the login screen starts in a cleared task. The message
 * toggle always shows the opposite of Session's voice flag, and onTouch changes both together.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaza.wick.ui.tools.WaitingDialogUtil;
import com.dortaza.wick.ui.tools.WickToastUtil;
import com.dortaza.wick.ui.view.toggle.ToggleButton;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.app.BaseCustomTouchActionbarActivity;
import com.ixrotra.attendantfdog.comm.CommConstants;
import com.ixrotra.attendantfdog.comm.CommParamsCreateUtil;
import com.ixrotra.attendantfdog.comm.HttpUtil;
import com.ixrotra.attendantfdog.entity.MBaseResponse;
import com.ixrotra.attendantfdog.module.doginfo.Activity_NewUserHelps;
import com.ixrotra.attendantfdog.module.personal.view.AboutUsActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.utils.tools.CtmJsonHttpRespHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.youzan.androidsdk.YouzanSDK;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class SettingActivity extends BaseCustomTouchActionbarActivity implements View.OnClickListener, View.OnTouchListener{

	/**
	 * Shows the inverse of Session.isVoiceEnabled(), both at startup and after each touch.
	 */
	private ToggleButton receiveMsgToggle;
	private CtmJsonHttpRespHandler logoutHandler;

	/**
	 * Package-private so that the generated SettingActivity_ViewBinding can assign it.
	 */
	@BindView(R.id.myAccountValue)
	TextView myAccountTv;

	@Override
	protected void initData() {
		super.initData();

		// onFailure shows a network-error toast; onSuccess acts only on return code "000", and any
		// other code changes nothing.
		logoutHandler = new CtmJsonHttpRespHandler(this) {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				WickToastUtil.customToast(SettingActivity.this,
						R.string.network_error);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				MBaseResponse resp = gson.fromJson(response.toString(), MBaseResponse.class);
				if("000".equals(resp.getReturnCode())){
					Session.getInstance().logout();
					// The activity adds itself to the secondary list before that list is finished,
					// so the settings screen closes too.
					AttendantFDogApp.getInstance().addSecondaryActivity(SettingActivity.this);
					AttendantFDogApp.getInstance().finishSecondaryActivities();
					Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
					//清空任务栈后启动登录页
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
			}

		};
	}

	@Override
	protected void initView() {
		super.initView();
		showBackButton(true);

		// Binding must come before myAccountTv is used on the next line.
		ButterKnife.bind(this, rootView);
		myAccountTv.setText(Session.getInstance().getAccount());

		receiveMsgToggle = (ToggleButton) findViewById(R.id.receiveMsgValue);
		receiveMsgToggle.setOnTouchListener(this);
		
		if (Session.getInstance().isVoiceEnabled()) {
			//如果"声音开启"为打开的状态，则"新消息提醒"按钮的值应该取反。
			receiveMsgToggle.setToggle(false);
		} else {
			receiveMsgToggle.setToggle(true);
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_settings;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.logoutBtn:
			// The server logout request is sent only after the chat SDK reports success. Both
			// callbacks move their work onto the UI thread before touching views or showing the
			// dialog.
			AttendantFDogApp.getInstance().logout(new EMCallBack() {

				@Override
				public void onSuccess() {
					SettingActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							RequestParams params = CommParamsCreateUtil.memberParams();
							WaitingDialogUtil.createAndShowWaitingDialog(SettingActivity.this, R.string.wait_please);
							HttpUtil.post(CommConstants.logoutUrl,
									params,
									logoutHandler);
							YouzanSDK.userLogout(getApplicationContext());
						}
					});
				}

				@Override
				public void onProgress(int arg0, String arg1) {

				}

				@Override
				public void onError(int arg0, String arg1) {
					SettingActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							WickToastUtil.customToast(SettingActivity.this, R.string.network_error);
						}
					});
				}
			});
			break;
		case R.id.settingsUpdate:
			WaitingDialogUtil.createAndShowWaitingDialog(this,
					R.string.wait_please);//请稍后...
			// Resets the updater to its defaults, then allows checks without Wi-Fi and turns off
			// the automatic popup, so the listener below decides what to show.
			UmengUpdateAgent.setDefault();
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					WaitingDialogUtil.closeWaitingDialog();//close dialog
					// Statuses 0 to 3 each get their own response; any other status only closes
					// the dialog.
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
						break;
					case 1: // has no update
						Toast.makeText(SettingActivity.this, "没有更新", Toast.LENGTH_SHORT).show();
						break;
					case 2: // none wifi
						Toast.makeText(SettingActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
						break;
					case 3: // time out
						Toast.makeText(SettingActivity.this, "超时", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			});
			UmengUpdateAgent.update(this);//手动检查
			break;
		case R.id.settingsNewHandGuide:
			startActivity(new Intent(this, Activity_NewUserHelps.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.settingsAboutUs:
			startActivity(new Intent(this, AboutUsActivity.class));
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only finger-down acts. Returning true afterwards consumes the touch, so the toggle
		// changes state only through toggleOn/toggleOff below.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		// The failure messages are read on the UI thread before the worker thread starts, then
		// shown if the switch throws.
		String st1 = getResources().getString(R.string.remove_group_of);
		String st4 = getResources().getString(R.string.group_of_shielding);
		// Voice on means it is turned off and the toggle switched on, and the reverse; the Session
		// and chat SDK updates run on a new thread, and view changes are posted back.
		if (Session.getInstance().isVoiceEnabled()) {
			new Thread(new Runnable() {
				public void run() {
					try {
						Session.getInstance().setVoiceEnabled(false);
						EMChatManager.getInstance().getChatOptions().setNotifyBySoundAndVibrate(false);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								receiveMsgToggle.toggleOn();
							}

						});

					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), st4, Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}).start();
		} else {
			new Thread(new Runnable() {
				public void run() {
					try {
						Session.getInstance().setVoiceEnabled(true);
						EMChatManager.getInstance().getChatOptions().setNotifyBySoundAndVibrate(true);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								receiveMsgToggle.toggleOff();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), st1, Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}).start();
		}
		return true;
	}
}
