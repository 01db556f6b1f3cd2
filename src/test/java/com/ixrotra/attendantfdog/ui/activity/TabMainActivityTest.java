/*
 * Drives the main screen through Robolectric with a saved login for m1 and a backend that answers
 * by API path. Start-up is checked for the grade, token and device-registration requests and for
 * the tab badges and colours. Back pressed twice exits, and the welcome popup appears only once a
 * day. New Intents carrying a task select a tab, reload notices, play the points animation or send
 * a logged-out user to login. A reminder completed in its detail screen returns lists that are
 * merged into Main's. launch builds and settles the screen, task builds the Intents and dog gives
 * the current dog d1.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.entity.MBaseAlertExecuteDetail;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.homepage.activity.AdoptForAlertDetail;
import com.ixrotra.attendantfdog.module.integration.activity.AnimationIntegralActivity;
import com.ixrotra.attendantfdog.module.personal.bean.MBaseDogModel;
import com.ixrotra.attendantfdog.module.socialnetwork.domain.User;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;
import com.shizhefei.view.indicator.Indicator;
import com.umeng.message.UmengRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main shell with its four tabs, the daily welcome popup, and coming back to it with a task. */
@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest {

	/**
	 * A notice answer with empty lists, enough for a reload to succeed; tests check only the dogId
	 * the reload sends.
	 */
	private static final String NOTICES = "{\"returnCode\":\"000\",\"dogPeriod\":{\"hasPeriod\":\"N\",\"growthDays\":10},"
			+ "\"todoList\":[],\"expiredList\":[],\"finishedList\":[]}";

	/**
	 * Made fresh for each test by AppRun.fresh; tests set answers per API path and read the last
	 * request sent to a path.
	 */
	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		// the login model as the login answer leaves it, and the friend list LoginActivity keeps after the chat login
		Session.getInstance().saveLoginModel(new Gson().fromJson(
				"{\"memberId\":\"m1\",\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\",\"jobType\":\"1\"}}", MLoginModel.class));
		Map<String, User> users = new HashMap<>();
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		users.put("item_new_friends", newFriends);
		AttendantFDogApp.getInstance().setUsers(users);
		// Answered before every launch; the welcome test answers it again after reset, before its
		// second launch of Main.
		backend.answer("api/getPlazaHome.htm", "{\"returnCode\":\"000\",\"typeList\":[],\"recommandList\":[],\"menuList\":[]}");
	}

	@Test
	public void startupRegistersAndTabsSwitchWithBadgesAndNoticesReload() {
		// The AccessToken in this answer is what the login model must hold after start-up.
		backend.answer("api/getAccessTokenYZ.htm", "{\"AccessToken\":\"tok\",\"CookieKey\":\"ck\",\"CookieValue\":\"cv\"}");
		// Set before launch, so the first tab's unread badge must show while the third tab's stays
		// INVISIBLE.
		Session.getInstance().setMsgPraise(true);
		TabMainActivity activity = launch(null).get();

		assertEquals("m1", backend.last("api/calculategrade.htm").param("memberId"));
		assertEquals("m1", backend.last("api/getAccessTokenYZ.htm").param("memberId"));
		assertEquals("tok", Session.getInstance().getLoginModel().getAccessToken());
		BackendStandIn.Request device = backend.last("api/submitDeviceInfoUmengV2.htm");
		assertEquals("POST", device.method);
		// The device token sent must equal what the Umeng registrar gives for this activity.
		assertEquals(UmengRegistrar.getRegistrationId(activity), device.param("deviceToken"));
		Indicator indicator = (Indicator) activity.findViewById(R.id.tabmain_indicator);
		assertEquals(View.VISIBLE, indicator.getItemView(0).findViewById(R.id.unread_msg_alert).getVisibility());
		assertEquals(View.INVISIBLE, indicator.getItemView(2).findViewById(R.id.unread_msg_alert).getVisibility());

		// Clicking the fourth indicator item pages the pager to 3, colours that tab in the theme
		// colour and turns the first tab grey.
		indicator.getItemView(3).performClick();
		AppRun.settle();
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.tabmain_viewPager)).getCurrentItem());
		assertEquals(color(R.color.common_theme), tabColor(indicator, 3));
		assertEquals(color(R.color.write_grey_rank_5), tabColor(indicator, 0));

		// Only now is a current dog set, so the reload request can carry its id d1.
		Session.getInstance().setCurDogAndSave(dog(), null);
		backend.answer("api/getAllNoticeV4.htm", NOTICES);
		// The broadcast action that triggers the notice reload; settle runs the pending work
		// before the request is read.
		activity.sendBroadcast(new Intent("FDOG_APPhomepage_fresh_tag"));
		AppRun.settle();
		assertEquals("d1", backend.last("api/getAllNoticeV4.htm").param("dogId"));
	}

	// back once warns, back twice leaves
	@Test
	public void backTwiceExits() {
		TabMainActivity activity = launch(null).get();
		// A key-down alone: the first press only shows the toast and keeps Main, and the second
		// finishes it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.settle();
		assertEquals("[再点一次退出程序。]", AppRun.toast());
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.settle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void welcomePopupShowsOnceADayAndItsPictureOpensTheCampaign() {
		// welcomePic is the picture's path; welcomeUrl is the page the picture opens in
		// WebViewCommActivity under the extra url.
		backend.answer("api/getWelcomeUrl.htm", "{\"welcomePic\":\"comm/welcome.png\",\"welcomeUrl\":\"http://127.0.0.1/campaign.htm\"}");
		TabMainActivity activity = launch(null).get();
		assertEquals("GET", backend.last("api/getWelcomeUrl.htm").method);
		PopupWindow popup = AppRun.popup();
		popup.getContentView().findViewById(R.id.picIv).performClick();
		Intent campaign = AppRun.started(activity);
		assertEquals(WebViewCommActivity.class.getName(), campaign.getComponent().getClassName());
		assertEquals("http://127.0.0.1/campaign.htm", campaign.getStringExtra("url"));
		// Cancel dismisses the popup, so no popup is left showing afterwards.
		popup.getContentView().findViewById(R.id.cancelBt).performClick();
		assertNull(AppRun.popup());

		// Reset drops the answers and the recorded requests, so the second launch on the same day
		// must send no welcome request at all.
		backend.reset();
		backend.answer("api/getPlazaHome.htm", "{\"returnCode\":\"000\",\"typeList\":[],\"recommandList\":[],\"menuList\":[]}");
		launch(null);
		assertNull(backend.last("api/getWelcomeUrl.htm"));
	}

	@Test
	public void comingBackWithATaskSelectsTheTabReloadsOrPlaysTheAnimation() {
		ActivityController<TabMainActivity> controller = launch(null);
		TabMainActivity activity = controller.get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.tabmain_viewPager);
		// Each task Intent reaches the running screen's onNewIntent: mall selects page 3, groups
		// page 2 and sign-in page 0.
		controller.newIntent(task(TabMainActivity.TASK_SHOW_MALL));
		assertEquals(3, pager.getCurrentItem());
		controller.newIntent(task(TabMainActivity.TASK_SHOW_GROUPS));
		assertEquals(2, pager.getCurrentItem());

		// A sign-in task with needAnim and a score also starts AnimationIntegralActivity with type
		// anim_add_dog and the same score, 5.
		Intent addDog = task(TabMainActivity.TASK_SIGN_IN).putExtra("needAnim", true).putExtra("score", 5);
		controller.newIntent(addDog);
		assertEquals(0, pager.getCurrentItem());
		Intent anim = AppRun.started(activity);
		assertEquals(AnimationIntegralActivity.class.getName(), anim.getComponent().getClassName());
		assertEquals("anim_add_dog", anim.getStringExtra("integral_type"));
		assertEquals(5, anim.getIntExtra("score", 0));

		Session.getInstance().setCurDogAndSave(dog(), null);
		backend.answer("api/getAllNoticeV4.htm", NOTICES);
		// With isChanged true, the refresh task reloads the notices for the current dog d1.
		controller.newIntent(task(TabMainActivity.TASK_REFRESH_ALERT).putExtra("isChanged", true));
		AppRun.settle();
		assertEquals("d1", backend.last("api/getAllNoticeV4.htm").param("dogId"));

		// After logout, any task sends the user to login and finishes Main.
		Session.getInstance().logout();
		controller.newIntent(task(TabMainActivity.TASK_SHOW_MALL));
		assertEquals(LoginActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	// a reminder done in its detail comes back as task 0 with the server's todo and expired lists, merged into Main's
	@Test
	public void doneReminderComesBackWithTheListsMerged() {
		Session.getInstance().setCurDogAndSave(dog(), null);
		backend.answer("api/getAllNoticeV4.htm", "{\"returnCode\":\"000\",\"dogPeriod\":{\"hasPeriod\":\"N\",\"growthDays\":10},"
				+ "\"todoList\":[{\"alertId\":5},{\"alertId\":6}],\"expiredList\":[{\"alertId\":7}],\"finishedList\":[]}");
		backend.answer("api/getMemorialList.htm", "{\"returnCode\":\"000\",\"memorialList\":[]}");
		backend.answer("api/getGrowthRecordList.htm", "{\"returnCode\":\"000\",\"growthRecordList\":[]}");
		ActivityController<TabMainActivity> controller = launch(null);
		TabMainActivity activity = controller.get();
		// The refresh broadcast loads these lists into Main before the detail screen runs.
		activity.sendBroadcast(new Intent("FDOG_APPhomepage_fresh_tag"));
		AppRun.settle();

		backend.answer("api/getShortNoticeInfo.htm", "{\"returnCode\":\"000\",\"title\":\"洗澡\",\"startDate\":\"1500000000\",\"cycleFreq\":\"7\",\"isFinished\":\"N\"}");
		backend.answer("api/confirmNoticeV8.htm", "{\"returnCode\":\"000\",\"isConflict\":\"Y\","
				+ "\"todoList\":[{\"alertId\":6},{\"alertId\":8}],\"expiredList\":[{\"alertId\":9}]}");
		AdoptForAlertDetail detail = AppRun.launch(AdoptForAlertDetail.class, new Intent().putExtra("alertId", 5L)
				.putExtra("isNative", "N").putExtra("isKonwlege", "N").putExtra("mode", 0).putExtra("position", 0));
		AppRun.advance(500);
		AppRun.click(detail, R.id.alertDetailBtn0);
		// The confirm button is pressed in two popups in turn, with pending work settled in
		// between.
		AppRun.popup().getContentView().findViewById(R.id.confirmBtn).performClick();
		AppRun.settle();
		AppRun.popup().getContentView().findViewById(R.id.confirmBtn).performClick();
		// the detail starts Main with task 0 and the lists, then goes back to Main as after any completion
		Intent back = AppRun.started(detail);
		// Delivers the first Intent the detail started if it carries task 0, else asks
		// AppRun.started again and delivers that one.
		controller.newIntent(back.getIntExtra("task", -1) == 0 ? back : AppRun.started(detail));
		AppRun.settle();
		assertEquals("[6, 8]", ids(activity.getExecuteAlerts()));
		assertEquals("[9, 7]", ids(activity.getExpiredAlerts()));
		assertEquals("[5]", ids(activity.getCompletedAlerts()));
	}

	/**
	 * Alert ids in list order, as text such as [6, 8], so whole lists compare in one assertion.
	 */
	private static String ids(List<? extends MBaseAlertExecuteDetail> alerts) {
		List<Integer> ids = new ArrayList<>();
		for (MBaseAlertExecuteDetail alert : alerts) ids.add(alert.getAlertId());
		return ids.toString();
	}

	/**
	 * setup runs create through resume and makes the screen visible; settle then runs the pending
	 * requests, so start-up answers are in place on return.
	 */
	private static ActivityController<TabMainActivity> launch(Intent intent) {
		ActivityController<TabMainActivity> controller = intent == null
				? Robolectric.buildActivity(TabMainActivity.class) : Robolectric.buildActivity(TabMainActivity.class, intent);
		controller.setup();
		AppRun.settle();
		return controller;
	}

	/**
	 * Built with the application context and Main's class; the task number travels as the int
	 * extra task.
	 */
	private static Intent task(int task) {
		return new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class).putExtra("task", task);
	}

	/**
	 * Only id and nickname are set; requests that need a dog read the id d1 from it.
	 */
	private static MBaseDogModel dog() {
		MBaseDogModel dog = new MBaseDogModel();
		dog.setId("d1");
		dog.setNickname("旺财");
		return dog;
	}

	/**
	 * The text colour of a tab's label, compared with the resource colours for the selected and
	 * unselected tabs.
	 */
	private static int tabColor(Indicator indicator, int position) {
		return ((TextView) indicator.getItemView(position).findViewById(R.id.tab)).getCurrentTextColor();
	}

	private static int color(int id) {
		return RuntimeEnvironment.getApplication().getResources().getColor(id);
	}
}
