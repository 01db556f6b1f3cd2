/*
 * Drives the anchor's end-of-live result screen with the extras the stream screen sends, checks
 * the figures it shows, and scripts backend answers to steer the replay save. Each test logs m1 in
 * on a fresh backend and opens the screen through open. A successful save posts the replay, moves
 * to MyLiveActivity and finishes the screen. A refused save leaves the screen where it is, and a
 * short liveTime hides the save button so only done remains.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.liveresult;

import android.content.Intent;
import android.view.View;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.personal.activity.MyLiveActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The host's result screen after a live, and saving the replay. */
@RunWith(RobolectricTestRunner.class)
public class AnchorLiveResultActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	/** The extras the stream screen puts when the live ends. */
	private static AnchorLiveResultActivity open(int liveTime) {
		Intent intent = new Intent().putExtra("liveId", "L5").putExtra("watcherNum", 25).putExtra("gainPraise", 4)
				.putExtra("gainCoins", 30L).putExtra("shareTitle", "雨天遛狗").putExtra("shareImageLink", "t5.jpg").putExtra("liveTime", liveTime);
		return AppRun.launch(AnchorLiveResultActivity.class, intent);
	}

	@Test
	public void endLiveShowsFiguresAndSavesTheReplay() {
		AnchorLiveResultActivity activity = open(2000);
		List<String> texts = AppRun.texts(activity);
		// watcherNum 25, gainCoins 30 and gainPraise 4 come straight from the extras, and each
		// must appear in its own text.
		assertTrue(texts.toString(), texts.contains("25人看过") && texts.contains("收获30管家币") && texts.contains("收获4个爱心"));

		AppRun.click(activity, R.id.saveBtn);

		BackendStandIn.Request request = backend.last("savelives/L5");
		assertEquals("POST", request.method);
		assertEquals("/petcare-web/api/v2/users/m1/savelives/L5", request.path);
		Intent started = AppRun.started(activity);
		assertEquals(MyLiveActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(AppRun.toast(), AppRun.toast().contains("回放已保存至我的直播中"));
	}

	// a refused save stays on the screen; a live under half an hour cannot be saved
	@Test
	public void endLiveSaveRefusedAndShortLiveNotSavable() {
		AnchorLiveResultActivity activity = open(2000);
		// The refusal is scripted after open and before the click, so it governs only the save
		// request.
		backend.answer("savelives/L5", "{\"returnCode\":\"301\",\"returnAppSugMsg\":\"失败\"}");
		AppRun.click(activity, R.id.saveBtn);
		assertTrue(AppRun.toast(), AppRun.toast().contains("保存失败"));
		assertNull(AppRun.started(activity));
		assertFalse(activity.isFinishing());

		// A second screen is opened in the same test. With 600 the save button is INVISIBLE rather
		// than GONE and the tips are shown, so done is the way out.
		activity = open(600);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.saveBtn).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tips).getVisibility());
		AppRun.click(activity, R.id.doneBtn);
		assertTrue(activity.isFinishing());
	}
}
