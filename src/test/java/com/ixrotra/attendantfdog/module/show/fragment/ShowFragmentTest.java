/*
 * Drives the show screen's fragments inside a bare activity against scripted backend answers, and
 * checks both the requests they send and what they render. Each test resets the backend and logs
 * in member m1 in logIn, scripts the video endpoints, then hands a fragment to show. show parks
 * the fragment in the static Host.fragment before launching Host, so onCreate can attach it. The
 * list helper walks the fragment tree breadth-first to reach a nested channel's RecyclerView,
 * whose rows are clicked to check where a video leads.
 */
package com.ixrotra.attendantfdog.module.show.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.video.activity.VideoDetailActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The curated channels of the show screen (hot, funny, knowledge ... and the friends' videos). No screen of
 * the app shows ShowFragment, so it is shown here in a plain screen. ShowFragment builds the Qiniu client (OkHttp 3,
 * which needs the JDK's TLS provider), hence Conscrypt off.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShowFragmentTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		// The backend returned by fresh is kept because the tests script answers on it and read
		// back the requests it recorded.
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void channelsLoadTheirVideosAndAVideoOpensItsDetail() {
		// One answer serves every majordomo_videos call, so each channel gets the same two videos;
		// only v1 carries a title and a publisher, which is why 晨跑 and 小红 must appear.
		backend.answer("api/v2/majordomo_videos", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"liveList\":[],\"list\":["
				+ "{\"type\":\"V\",\"video\":{\"id\":\"v1\",\"content\":\"跑步\",\"title\":\"晨跑\",\"publisher\":{\"memberId\":\"m2\",\"nickname\":\"小红\"}}},"
				+ "{\"type\":\"V\",\"video\":{\"id\":\"v2\",\"content\":\"接飞盘\"}}]}}");
		backend.answer("api/v2/users/m1/friends_videos", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"videoList\":[{\"id\":\"v7\",\"content\":\"游泳\"}]}}");
		// Showing the whole ShowFragment starts its channel fragments, and each one issues its own
		// majordomo_videos request with its own filterType.
		Host host = show(new ShowFragment());

		List<String> channels = new ArrayList<>();
		// Collects the filterType of every majordomo_videos request; containsAll below tolerates
		// repeats and extra channels, so only the presence of the three is checked.
		for (BackendStandIn.Request request : backend.requests()) {
			if (request.path.endsWith("api/v2/majordomo_videos")) {
				assertEquals("m1", request.param("memberId"));
				channels.add(request.param("filterType"));
			}
		}
		assertTrue(channels.toString(), channels.containsAll(Arrays.asList("HOT", "FUNNY", "KNOWLEDGE")));
		// The friends channel calls a path carrying the member id and also names the viewer as
		// accessMemberId.
		assertEquals("m1", backend.last("api/v2/users/m1/friends_videos").param("accessMemberId"));
		List<String> texts = AppRun.texts(host);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("精选", "好友", "热门", "搞笑", "知识", "爆头条", "跑步", "小红", "接飞盘", "晨跑", "游泳")));
		// The two videos in the scripted list give the count 2 in the toast.
		assertTrue(AppRun.toast(), AppRun.toast().contains("为您推荐了2条短视频更新"));

		// The first row of the first HotShowFragment found is v1, so clicking it must start
		// VideoDetailActivity with videoId v1.
		list(host, HotShowFragment.class).getChildAt(0).performClick();
		Intent detail = AppRun.started(host);
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("v1", detail.getStringExtra("videoId"));
	}

	// a hot video once opened is left out of the next hot list, unless it is pinned
	@Test
	public void openedVideosAreLeftOutOfTheNextHotListUnlessPinned() {
		// v1 and v3 are ordinary while v2 has isTop set; the same answer is served to both the
		// first and the second showing.
		backend.answer("api/v2/majordomo_videos", "{\"returnCode\":\"000\",\"data\":{\"nextStr\":\"\",\"liveList\":[],\"list\":["
				+ "{\"type\":\"V\",\"video\":{\"id\":\"v1\",\"content\":\"跑步\"}},"
				+ "{\"type\":\"V\",\"video\":{\"id\":\"v2\",\"content\":\"置顶\",\"isTop\":true}},"
				+ "{\"type\":\"V\",\"video\":{\"id\":\"v3\",\"content\":\"洗澡\"}}]}}");
		Bundle hot = new Bundle();
		hot.putString("type", "HOT");
		Host first = show(withArguments(new HotShowFragment(), hot));
		RecyclerView list = list(first, HotShowFragment.class);
		// Rows 0 and 1 are v1 and v2; both are opened, so the pinned v2 also counts as an opened
		// video.
		list.getChildAt(0).performClick();
		list.getChildAt(1).performClick();

		// A second, new HotShowFragment reads the same answer, so v1 can only be dropped if the
		// opened state outlives the first fragment.
		Host second = show(withArguments(new HotShowFragment(), hot));

		List<String> texts = AppRun.texts(second);
		// v1 was opened and is not pinned, so it is gone; v2 stays because of isTop although it
		// was opened, and v3 was never opened. That leaves two videos, matching the toast count of
		// 2.
		assertFalse(texts.toString(), texts.contains("跑步"));
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("置顶", "洗澡")));
		assertTrue(AppRun.toast(), AppRun.toast().contains("为您推荐了2条短视频更新"));
	}

	/** A plain screen holding one fragment. */
	public static class Host extends AppCompatActivity {
		/**
		 * Static because the framework creates the activity through AppRun.launch and cannot pass
		 * the fragment in; show must set it before each launch.
		 */
		static Fragment fragment;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The theme is set before super.onCreate so it applies to the views the activity
			// inflates.
			setTheme(R.style.AppThemeNoActionBar);
			super.onCreate(savedInstanceState);
			FrameLayout frame = new FrameLayout(this);
			// The frame gets the id R.id.contentFl so the fragment transaction can name it as its
			// container.
			frame.setId(R.id.contentFl);
			setContentView(frame);
			// commitNow attaches the fragment synchronously, so its views exist once launch
			// returns.
			getSupportFragmentManager().beginTransaction().add(R.id.contentFl, fragment).commitNow();
		}
	}

	private static Host show(Fragment fragment) {
		Host.fragment = fragment;
		return AppRun.launch(Host.class, null);
	}

	private static Fragment withArguments(Fragment fragment, Bundle arguments) {
		fragment.setArguments(arguments);
		return fragment;
	}

	/** The list of the first fragment of the given type, looked for through the child fragments. */
	private static RecyclerView list(Host host, Class<? extends Fragment> type) {
		// The list is copied so child fragments can be appended while iterating; the index loop
		// reads the growing list, which makes this a breadth-first search over nested fragment
		// managers.
		List<Fragment> fragments = new ArrayList<>(host.getSupportFragmentManager().getFragments());
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			// Null slots in a manager's fragment list are skipped rather than dereferenced.
			if (fragment == null) continue;
			// The first match in breadth-first order wins; its view must already be created, or
			// getView returns null.
			if (type.isInstance(fragment)) return (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
			if (fragment.getChildFragmentManager().getFragments() != null) fragments.addAll(fragment.getChildFragmentManager().getFragments());
		}
		throw new AssertionError("no " + type.getSimpleName());
	}
}
