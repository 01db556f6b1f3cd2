/*
 * Robolectric tests of CreateLiveActivity, the screen that collects a cover path, title, location
 * and share target and posts them to api/v2/lives/info. Setup gives each test a fresh backend,
 * member m1 with a nickname and a fixed location for the location client, which teardown clears
 * again. Each test queues the server answer, opens the screen with a last-cover extra and drives
 * its views. It then checks the recorded request and which screen was started.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream;

import android.content.Intent;
import android.widget.Button;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.socialnetwork.activity.ChatListActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Setting up a live (cover, title, location, share target) and creating it on the server. */
@RunWith(RobolectricTestRunner.class)
public class CreateLiveActivityTest {

	/**
	 * Returned by AppRun.fresh() and kept so tests can queue answers and read back the requests
	 * the activity made.
	 */
	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
		// The nickname matters for the untitled-live test, where the default live name is built
		// from it and the district.
		Session.getInstance().setUserNickname("豆豆妈");
		// The district 西湖区 and province 浙江省 of this location show on the location button and
		// appear in the request body.
		AMapLocationClient.setLocation(new AMapLocation(30.25, 120.16, "西湖区", "浙江省"));
	}

	@After
	public void noFix() {
		// The location is set statically, so it is reset after each test to keep it from reaching
		// later tests.
		AMapLocationClient.setLocation(null);
	}

	private CreateLiveActivity open(String lastCover) {
		// A null lastCover still puts the key into the extras with a null value, which is how the
		// missing-cover case is built.
		Intent intent = new Intent().putExtra(CreateLiveActivity.lastCoverKey, lastCover);
		return AppRun.launch(CreateLiveActivity.class, intent);
	}

	@Test
	public void setUpLiveCreatesItAndStartsStreaming() {
		// The answer is queued before the click because the creation request is sent while the
		// click is handled.
		backend.answer("api/v2/lives/info", "{\"returnCode\":\"000\",\"data\":{\"id\":\"L7\"}}");
		CreateLiveActivity activity = open("/live/m1_1.jpg");
		assertEquals("西湖区", ((Button) activity.findViewById(R.id.location_btn)).getText().toString());

		AppRun.type(activity, R.id.titleEt, "雨天遛狗");
		AppRun.click(activity, R.id.live_btn);

		BackendStandIn.Request request = backend.last("api/v2/lives/info");
		assertEquals("POST", request.method);
		assertEquals("m1", request.param("memberId"));
		// The body is passed as the assertion message so a failure shows the JSON that was sent.
		assertTrue(request.body, request.body.contains("\"coverPath\":\"/live/m1_1.jpg\"") && request.body.contains("\"liveName\":\"雨天遛狗\""));
		assertTrue(request.body, request.body.contains("\"desc\":\"西湖区\"") && request.body.contains("\"province\":\"浙江省\""));
		Intent started = AppRun.started(activity);
		assertEquals(SWCodecCameraStreamActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("L7", started.getStringExtra("liveId"));
		assertTrue(activity.isFinishing());
	}

	// the chosen quality goes to the stream screen
	@Test
	public void setUpLiveStreamsInTheChosenQuality() {
		backend.answer("api/v2/lives/info", "{\"returnCode\":\"000\",\"data\":{\"id\":\"L7\"}}");
		CreateLiveActivity activity = open("/live/m1_1.jpg");

		AppRun.click(activity, R.id.select_liquidity_btn);
		// level_2 is the quality row in the popup; the stream screen receives it as liveQuality
		// 11.
		AppRun.popup().getContentView().findViewById(R.id.level_2).performClick();
		AppRun.click(activity, R.id.live_btn);

		Intent started = AppRun.started(activity);
		assertEquals(SWCodecCameraStreamActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(11, started.getIntExtra("liveQuality", 0));
	}

	// location turned off after a fix sends no location with the live
	@Test
	public void setUpLiveWithLocationTurnedOffSendsNoLocation() {
		backend.answer("api/v2/lives/info", "{\"returnCode\":\"000\",\"data\":{\"id\":\"L7\"}}");
		CreateLiveActivity activity = open("/live/m1_1.jpg");
		assertEquals("西湖区", ((Button) activity.findViewById(R.id.location_btn)).getText().toString());

		// A click while the district is shown turns location off; the label changes and district
		// and province drop out of the body.
		AppRun.click(activity, R.id.location_btn);
		assertEquals("定位已关闭", ((Button) activity.findViewById(R.id.location_btn)).getText().toString());
		AppRun.type(activity, R.id.titleEt, "雨天遛狗");
		AppRun.click(activity, R.id.live_btn);

		String body = backend.last("api/v2/lives/info").body;
		assertTrue(body, body.contains("\"liveName\":\"雨天遛狗\"") && !body.contains("西湖区") && !body.contains("浙江省"));
	}

	// no cover, no live; a refused creation only toasts
	@Test
	public void setUpLiveNeedsACoverAndReportsARefusal() {
		CreateLiveActivity activity = open(null);
		// Without a cover the click stops before any request, which the assertNull on lives/info
		// confirms.
		AppRun.click(activity, R.id.live_btn);
		assertTrue(AppRun.toast(), AppRun.toast().contains("上传封面才能吸引更多人来看哦"));
		assertNull(backend.last("api/v2/lives/info"));

		activity = open("/live/m1_1.jpg");
		// A returnCode other than 000 is handled as a refusal: a toast and no started screen.
		backend.answer("api/v2/lives/info", "{\"returnCode\":\"201\",\"returnAppSugMsg\":\"封面违规\"}");
		AppRun.click(activity, R.id.live_btn);
		assertTrue(AppRun.toast(), AppRun.toast().contains("暂时无法直播"));
		assertNull(AppRun.started(activity));
	}

	// an untitled live is named after the host and place; sharing to a chat opens the chat list
	@Test
	public void setUpLiveNamesUntitledLiveAndSharesItIntoAChat() {
		backend.answer("api/v2/lives/info", "{\"returnCode\":\"000\",\"data\":{\"id\":\"L8\"}}");
		CreateLiveActivity activity = open("/live/m1_1.jpg");

		// Choosing the in-app share target makes a successful creation open the chat list instead
		// of the stream screen.
		AppRun.click(activity, R.id.share_fdog);
		AppRun.click(activity, R.id.live_btn);

		// With no title typed, the name is the nickname, 正在, the district and 直播，快来围观！, here
		// giving 豆豆妈正在西湖区直播，快来围观！.
		assertTrue(backend.last("api/v2/lives/info").body.contains("\"liveName\":\"豆豆妈正在西湖区直播，快来围观！\""));
		Intent started = AppRun.started(activity);
		assertEquals(ChatListActivity.class.getName(), started.getComponent().getClassName());
		// sendMsg 109 tells the chat list to send a live share, with the id L8 and the generated
		// name as extras.
		assertEquals(109, started.getIntExtra("sendMsg", 0));
		assertEquals("L8", started.getStringExtra("response_live_id"));
		assertEquals("豆豆妈正在西湖区直播，快来围观！", started.getStringExtra("response_live_name"));
	}
}
