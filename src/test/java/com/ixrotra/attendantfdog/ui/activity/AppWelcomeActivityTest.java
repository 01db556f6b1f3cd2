package com.ixrotra.attendantfdog.ui.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older first-run welcome scene (five pages swiped sideways, "start" on the last). */
@RunWith(RobolectricTestRunner.class)
public class AppWelcomeActivityTest {

	/** One swipe to the left across most of the scroll view, as a finger does it. */
	private static void swipeLeft(View scroll) {
		long now = SystemClock.uptimeMillis();
		float from = scroll.getWidth() * 0.9f, to = scroll.getWidth() * 0.1f, y = scroll.getHeight() / 2f;
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, to, y, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, y, 0));
		AppRun.advance(100);
	}

	// swiping to the last page shows "start", which opens Main for a member coming from Start
	@Test
	public void swipingToTheLastPageShowsStartWhichOpensMain() {
		AppRun.fresh();
		AppRun.logIn("m1");
		Intent intent = new Intent().putExtra("from", AppStartupActivity.class.getSimpleName());
		AppWelcomeActivity welcome = AppRun.launch(AppWelcomeActivity.class, intent);
		View scroll = welcome.findViewById(R.id.scrollView);
		View start = welcome.findViewById(R.id.ic_start);

		for (int page = 1; page < 4; page++) {
			swipeLeft(scroll);
			assertEquals("page " + page, View.GONE, start.getVisibility());
		}
		swipeLeft(scroll);
		assertEquals(View.VISIBLE, start.getVisibility());

		AppRun.click(welcome, R.id.ic_start);
		assertEquals(TabMainActivity.class.getName(), AppRun.started(welcome).getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	// without a session "start" opens login
	@Test
	public void startWithoutSessionOpensLogin() {
		AppRun.fresh();
		AppWelcomeActivity welcome = AppRun.launch(AppWelcomeActivity.class, null);

		welcome.findViewById(R.id.ic_start).performClick();

		assertEquals(LoginActivity.class.getName(), AppRun.started(welcome).getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}
}
