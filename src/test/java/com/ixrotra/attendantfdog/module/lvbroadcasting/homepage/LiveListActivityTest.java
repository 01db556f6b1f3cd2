/*
 * Robolectric tests of LiveListActivity, run on a tall screen so the banner, booked, live and
 * replay rows all lay out at once. Each test starts with a fresh backend and member m1, queues a
 * first page for api/v2/lives built from the LIVE, BOOK and VIDEO constants plus one banner, then
 * opens the list. Go-live tests answer launchlives and check which screen starts. Open-live tests
 * tap a row, answer booklives with a status and check the routing. Other tests page with nextStr,
 * or hold the backend so an answer lands after the user returns or after the screen is destroyed.
 */
package com.ixrotra.attendantfdog.module.lvbroadcasting.homepage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.lvbroadcasting.advancelive.AdvanceLiveActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.anchor.AnchorRequestActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream.CreateLiveActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.camerastream.SWCodecCameraStreamActivity;
import com.ixrotra.attendantfdog.module.lvbroadcasting.livedetail.LiveDetailActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The live list, its go-live button and the status check before a live opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LiveListActivityTest {

	/**
	 * A live in progress, status L, whose 7 watchers and 3 praises the row shows as 7人观看  收获3个爱心.
	 */
	private static final String LIVE = "{\"id\":\"L1\",\"title\":\"遛狗直播\",\"status\":\"L\",\"watchersCount\":7,\"praiseCount\":3,"
			+ "\"anchor\":{\"memberId\":\"a1\",\"nickname\":\"主播甲\"},\"loc\":{\"desc\":\"杭州\"}}";
	/**
	 * A booked live, status I, which the list labels 精彩预告.
	 */
	private static final String BOOK = "{\"id\":\"L2\",\"title\":\"明晚预告\",\"status\":\"I\",\"anchor\":{\"memberId\":\"a2\",\"nickname\":\"主播乙\"}}";
	/**
	 * A replay, which names its text content and its author publisher instead of title and anchor.
	 */
	private static final String VIDEO = "{\"id\":\"V1\",\"content\":\"上周回放\",\"watchersCount\":5,\"starCount\":2,"
			+ "\"publisher\":{\"memberId\":\"a3\",\"nickname\":\"主播丙\"}}";

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	/**
	 * The token given here comes back as the nextStr parameter of the next page request.
	 */
	private LiveListActivity openList(String nextStr) {
		answerFirstPage(nextStr);
		return AppRun.launch(LiveListActivity.class, null);
	}

	private void answerFirstPage(String nextStr) {
		// This order puts the banner L9 at adapter position 0, the booked live L2 at 1 and the
		// live L1 at 2, which row() and the open-live tests rely on.
		backend.answer("api/v2/lives", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"" + nextStr + "\","
				+ "\"headList\":[{\"id\":\"L9\",\"type\":\"L\",\"title\":\"头条直播\",\"pic\":\"h.jpg\"}],"
				+ "\"bookList\":[" + BOOK + "],\"liveList\":[" + LIVE + "],\"videoList\":[" + VIDEO + "]}}");
	}

	/** The row of the list at the adapter position, laid out. */
	private static View row(LiveListActivity activity, int position) {
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
		// Gives null for a position not laid out, hence the assertion carrying the position as its
		// message.
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		assertNotNull("row " + position, holder);
		return holder.itemView;
	}

	@Test
	public void goLiveWithoutRightOpensAnchorRequest() {
		LiveListActivity activity = openList("");
		// This answer path holds the member id; later tests match on launchlives alone.
		backend.answer("api/v2/users/m1/launchlives", "{\"returnCode\":\"000\",\"data\":{\"hasRight\":false}}");

		// Go-live first asks launchlives for the member's right; hasRight false routes to the
		// anchor application page.
		AppRun.click(activity, R.id.liveBtn);

		BackendStandIn.Request request = backend.last("launchlives");
		assertNotNull(request);
		assertEquals("GET", request.method);
		assertEquals("/petcare-web/api/v2/users/m1/launchlives", request.path);
		Intent started = AppRun.started(activity);
		assertEquals(AnchorRequestActivity.class.getName(), started.getComponent().getClassName());
	}

	// with the right, needCover chooses the cover screen or the stream; a refusal only toasts
	@Test
	public void goLiveRoutesOnCoverAndRefusal() {
		LiveListActivity activity = openList("");

		// needCover true opens the cover screen and passes lastCover on as last_cover.
		backend.answer("launchlives", "{\"returnCode\":\"000\",\"data\":{\"hasRight\":true,\"needCover\":true,\"lastCover\":\"/live/m1_1.jpg\"}}");
		AppRun.click(activity, R.id.liveBtn);
		Intent started = AppRun.started(activity);
		assertEquals(CreateLiveActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("/live/m1_1.jpg", started.getStringExtra("last_cover"));

		// needCover false skips the cover screen and streams the live id from the answer at once.
		backend.answer("launchlives", "{\"returnCode\":\"000\",\"data\":{\"hasRight\":true,\"needCover\":false,\"liveId\":\"L5\"}}");
		AppRun.click(activity, R.id.liveBtn);
		started = AppRun.started(activity);
		assertEquals(SWCodecCameraStreamActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("L5", started.getStringExtra("liveId"));

		// returnCode 101 starts nothing and shows the fixed toast checked below.
		backend.answer("launchlives", "{\"returnCode\":\"101\",\"returnAppSugMsg\":\"稍后\"}");
		AppRun.click(activity, R.id.liveBtn);
		assertNull(AppRun.started(activity));
		assertTrue(AppRun.toast(), AppRun.toast().contains("暂时无法直播，请稍后再试!"));
	}

	// taps while the first answer is pending open a single screen
	@Test
	public void goLiveTappedTwiceOpensOneScreen() {
		LiveListActivity activity = openList("");
		backend.answer("launchlives", "{\"returnCode\":\"000\",\"data\":{\"hasRight\":true,\"needCover\":false,\"liveId\":\"L5\"}}");

		// Holding the backend keeps the first launchlives answer pending, so the second click
		// lands while it is still in flight.
		backend.hold(true);
		activity.findViewById(R.id.liveBtn).performClick();
		activity.findViewById(R.id.liveBtn).performClick();
		backend.hold(false);
		AppRun.settle();

		assertEquals(SWCodecCameraStreamActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
		// A second read finds no further intent, so exactly one screen was started for two taps.
		assertNull(AppRun.started(activity));
	}

	// back on the list closes the screen
	@Test
	public void browseLivesBackClosesTheScreen() {
		LiveListActivity activity = openList("");
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	// with no banner, every live and replay row is still listed
	@Test
	public void browseLivesWithoutBannerShowsTheLastRow() {
		// An empty headList gives no banner row; the replay, as the last row, must still be
		// listed.
		backend.answer("api/v2/lives", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"headList\":[],"
				+ "\"bookList\":[" + BOOK + "],\"liveList\":[" + LIVE + "],\"videoList\":[" + VIDEO + "]}}");
		LiveListActivity activity = AppRun.launch(LiveListActivity.class, null);

		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("遛狗直播") && texts.contains("上周回放"));
	}

	@Test
	public void browseLivesShowsBookedLiveAndReplayRowsThenPagesWithNextStr() {
		LiveListActivity activity = openList("p2");

		// The first recorded request is the first page, sent without a nextStr parameter.
		BackendStandIn.Request first = backend.requests().get(0);
		assertEquals("GET", first.method);
		assertEquals("/petcare-web/api/v2/lives", first.path);
		assertEquals("m1", first.param("memberId"));
		assertNull(first.param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("明晚预告") && texts.contains("精彩预告"));
		assertTrue(texts.toString(), texts.contains("遛狗直播") && texts.contains("正在直播") && texts.contains("7人观看  收获3个爱心"));
		assertTrue(texts.toString(), texts.contains("上周回放") && texts.contains("直播回放") && texts.contains("汪星"));

		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
		// A small scroll on the fully laid-out list reaches its end and requests the next page
		// with the token p2.
		list.scrollBy(0, 10);
		AppRun.settle();
		BackendStandIn.Request more = backend.last("api/v2/lives");
		assertEquals("p2", more.param("nextStr"));
		assertEquals("m1", more.param("memberId"));
	}

	// a next page that arrives after the user came back to the list is added to it, not shown in its place
	@Test
	public void browseLivesNextPageArrivingAfterAReturnIsAdded() {
		answerFirstPage("p2");
		// Built through a controller so the test can pause and resume the screen while the next
		// page is pending.
		ActivityController<LiveListActivity> controller = Robolectric.buildActivity(LiveListActivity.class).setup();
		AppRun.settle();
		RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recyclerView);
		// The row count before paging; the second page holds only the replay V2, so exactly one
		// row should be added.
		int rows = list.getAdapter().getItemCount();
		backend.answer("api/v2/lives", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"headList\":[],\"bookList\":[],\"liveList\":[],"
				+ "\"videoList\":[" + VIDEO.replace("V1", "V2") + "]}}");

		backend.hold(true);
		list.scrollBy(0, 10);
		AppRun.settle();
		// Pausing and resuming while the page is held models leaving and returning; the late page
		// must then be appended, keeping 遛狗直播 from the first page.
		controller.pause().resume();
		backend.hold(false);
		AppRun.settle();

		assertEquals("p2", backend.last("api/v2/lives").param("nextStr"));
		assertEquals(rows + 1, list.getAdapter().getItemCount());
		assertTrue(AppRun.texts(controller.get()).contains("遛狗直播"));
	}

	// the header banner of type L opens that live
	@Test
	public void browseLivesBannerOpensTheLive() {
		LiveListActivity activity = openList("");

		row(activity, 0).findViewById(R.id.viewImage).performClick();

		Intent started = AppRun.started(activity);
		assertEquals(LiveDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("L9", started.getStringExtra("liveId"));
	}

	@Test
	public void openLiveChecksStatusFirst() {
		LiveListActivity activity = openList("");
		backend.answer("api/v2/booklives/L1", "{\"returnCode\":\"000\",\"data\":{\"id\":\"L1\",\"status\":\"L\"}}");

		// Tapping a row asks booklives for the current status before opening; status L opens the
		// detail screen with that live id.
		row(activity, 2).performClick();
		AppRun.settle();

		BackendStandIn.Request request = backend.last("booklives/L1");
		assertEquals("GET", request.method);
		assertEquals("m1", request.param("memberId"));
		Intent started = AppRun.started(activity);
		assertEquals(LiveDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("L1", started.getStringExtra("liveId"));
	}

	// a status answer that arrives after the list was closed opens nothing
	@Test
	public void openLiveAnswerAfterClosingOpensNothing() {
		answerFirstPage("");
		ActivityController<LiveListActivity> controller = Robolectric.buildActivity(LiveListActivity.class).setup();
		// The clock is advanced so the first page loads and lays out before a row is tapped.
		AppRun.advance(20);
		backend.answer("api/v2/booklives/L1", "{\"returnCode\":\"000\",\"data\":{\"id\":\"L1\",\"status\":\"L\"}}");

		backend.hold(true);
		// Row 2 is the live L1; its status answer is held until after the activity has been
		// destroyed.
		row(controller.get(), 2).performClick();
		AppRun.settle();
		controller.pause().stop().destroy();
		backend.hold(false);
		AppRun.settle();

		assertNull(AppRun.started(controller.get()));
	}

	// status I opens the preview with the book as JSON; an ended live only toasts
	@Test
	public void openLiveRoutesPreviewAndEnded() {
		LiveListActivity activity = openList("");
		backend.answer("api/v2/booklives/L2", "{\"returnCode\":\"000\",\"data\":{\"id\":\"L2\",\"status\":\"I\",\"title\":\"明晚预告\"}}");
		row(activity, 1).performClick();
		AppRun.settle();
		Intent started = AppRun.started(activity);
		assertEquals(AdvanceLiveActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getStringExtra("advanceLiveJson"), started.getStringExtra("advanceLiveJson").contains("\"id\":\"L2\""));

		// Status V counts as ended: no screen starts, only a toast.
		backend.answer("api/v2/booklives/L1", "{\"returnCode\":\"000\",\"data\":{\"id\":\"L1\",\"status\":\"V\"}}");
		row(activity, 2).performClick();
		AppRun.settle();
		assertNull(AppRun.started(activity));
		assertTrue(AppRun.toast(), AppRun.toast().contains("该直播已结束了哦，可以观看其他精彩直播!"));
	}
}
