/*
 * Checks the chat settings fragment, hosted alone in a plain FragmentActivity. Setup logs both the
 * app and the chat SDK in as m1, adds the fragment at once and keeps its view. tap clicks a row by
 * id and settles. Each toggle is checked three ways: which switch image shows, the flag stored in
 * the SDK's chat options (read through reflection by option), and the app's HXSDKModel. A second
 * test checks that the blacklist and diagnose rows start their screens.
 */
package com.ixrotra.attendantfdog.module.socialnetwork.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.BlacklistActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.DiagnoseActivity;
import com.ixrotra.attendantfdog.module.socialnetwork.entity.HXSDKModel;
import com.ixrotra.attendantfdog.module.socialnetwork.manager.HXSDKHelper;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chat notification settings (notification, sound, vibrate, speaker), blacklist and diagnose. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

	private FragmentActivity activity;
	private View view;

	@Before
	public void open() {
		AppRun.fresh();
		AppRun.logIn("m1");
		// The callbacks ignore the outcome of the chat login. The view is later expected to show
		// (m1).
		EMChatManager.getInstance().login("m1", "pw", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String error) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		// no screen of the app hosts this fragment any more: a plain activity holds it
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SettingsFragment fragment = new SettingsFragment();
		// commitNow adds the fragment right away, so getView below already returns its view.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		AppRun.settle();
		view = fragment.getView();
	}

	private static boolean option(String name) throws Exception {
		// This reads the named private boolean field from the options object held by the chat
		// manager, with access forced. A misspelled name throws NoSuchFieldException and fails the
		// test.
		Field field = EMChatOptions.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getBoolean(EMChatManager.getInstance().getChatOptions());
	}

	private void tap(int id) {
		view.findViewById(id).performClick();
		AppRun.settle();
	}

	@Test
	public void chatSettingsTogglesNotificationAndSpeaker() throws Exception {
		HXSDKModel model = HXSDKHelper.getInstance().getModel();
		assertEquals(View.VISIBLE, view.findViewById(R.id.iv_switch_open_notification).getVisibility());
		assertTrue(AppRun.texts(view).toString(), AppRun.texts(view).toString().contains("(m1)"));

		// Turning notification off hides the sound and vibrate rows and clears the flag in both
		// the SDK options and the model.
		tap(R.id.rl_switch_notification);
		assertEquals(View.VISIBLE, view.findViewById(R.id.iv_switch_close_notification).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.rl_switch_sound).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.rl_switch_vibrate).getVisibility());
		assertFalse(option("notificationEnable"));
		assertFalse(model.getSettingMsgNotification());

		// The speaker switch toggles by itself, while notification stays off.
		tap(R.id.rl_switch_speaker);
		assertEquals(View.VISIBLE, view.findViewById(R.id.iv_switch_close_speaker).getVisibility());
		assertFalse(option("useSpeaker"));
		assertFalse(model.getSettingMsgSpeaker());

		// Turning notification back on shows the sound row again and sets both flags.
		tap(R.id.rl_switch_notification);
		assertEquals(View.VISIBLE, view.findViewById(R.id.rl_switch_sound).getVisibility());
		assertTrue(option("notificationEnable"));
		assertTrue(model.getSettingMsgNotification());
	}

	// blacklist and diagnose open their screens
	@Test
	public void chatSettingsOpenBlacklistAndDiagnose() {
		tap(R.id.ll_black_list);
		assertEquals(BlacklistActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
		tap(R.id.ll_diagnose);
		assertEquals(DiagnoseActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
	}
}
