/*
 * Exercises the drag-to-complete animation screen. The launch helper builds the activity in steps
 * so it can read the guiding hand's translation at the start and end of its slide, which gives the
 * icon's start point and its target. drag sends a down, a midpoint move and an up event straight
 * to onTouchEvent, then advances the clock so the staged animations play. The tests check that a
 * drop on the target hides the icon and the hand and swaps the stage drawable, and that a miss
 * leaves both alone. They also check that push mode opens the reminder at the end, unless the
 * screen was closed first.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The drag-to-complete animation of a reminder. */
@RunWith(RobolectricTestRunner.class)
public class AnimationActivityTest {

	private BackendStandIn backend;

	@Before
	public void logInWithDog() {
		backend = AppRun.fresh();
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"},"
				+ "\"curDog\":{\"id\":\"d1\",\"nickname\":\"旺财\"}}", MLoginModel.class));
	}

	// from a completed reminder's "看动画", dragging the icon onto its target plays stages two and three
	@Test
	public void draggingTheIconOntoTheTargetPlaysTheNextStages() {
		backend.answer("api/getShortNoticeInfo.htm", "{\"returnCode\":\"000\",\"title\":\"体检\",\"startDate\":\"1500000000\",\"isFinished\":\"Y\"}");
		// hasAnimation Y on a finished reminder shows the 看动画 button. noticepoint TJ is passed to
		// the animation as its mode.
		Intent detailIntent = new Intent().putExtra("alertId", 5L).putExtra("hasAnimation", "Y").putExtra("noticepoint", "TJ");
		AdoptForAlertDetail detail = AppRun.launch(AdoptForAlertDetail.class, detailIntent);
		AppRun.advance(500);
		AppRun.click(detail, R.id.animationBtn);
		Intent intent = AppRun.started(detail);
		assertEquals(AnimationActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("TJ", intent.getStringExtra("mode"));

		Point[] path = new Point[2];
		AnimationActivity activity = launch(intent, path);
		ImageView stage = (ImageView) activity.findViewById(R.id.animIv);
		Object first = stage.getDrawable();
		drag(activity, path[0], path[1]);

		assertEquals(View.GONE, activity.findViewById(R.id.moveImageView).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.handMoveIv).getVisibility());
		// A new drawable object on animIv shows the stage has moved on. Object identity is
		// compared, not image content.
		assertNotSame(first, stage.getDrawable());
		// Without push mode, nothing is started after the stages end.
		assertNull(AppRun.started(activity));
		AppRun.click(activity, R.id.closeBtn);
		assertEquals(true, activity.isFinishing());
	}

	// letting go elsewhere puts the icon back; in push mode the end of stage three opens the reminder
	@Test
	public void missingTheTargetPutsTheIconBackAndPushModeOpensTheReminderAtTheEnd() {
		Intent intent = new Intent().putExtra("mode", "MR").putExtra("isPush", true).putExtra("data", "{\"alertId\":\"5\"}");
		Point[] path = new Point[2];
		AnimationActivity activity = launch(intent, path);
		ImageView stage = (ImageView) activity.findViewById(R.id.animIv);
		Object first = stage.getDrawable();

		// Releasing 5 pixels below the start point is treated as a miss, so the icon stays visible
		// and the stage drawable is unchanged.
		drag(activity, path[0], new Point(path[0].x, path[0].y + 5));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.moveImageView).getVisibility());
		assertSame(first, stage.getDrawable());

		drag(activity, path[0], path[1]);
		// Twenty seconds is enough for stages two and three to end and for the push-mode handoff
		// to run.
		AppRun.advance(20000);
		Intent reminder = AppRun.started(activity);
		assertEquals(AdoptForAlertDetail.class.getName(), reminder.getComponent().getClassName());
		assertEquals("{\"alertId\":\"5\"}", reminder.getStringExtra("data"));
	}

	// closing the screen during stages two and three of a push launch opens nothing afterwards
	@Test
	public void closingDuringThePushStagesOpensNothing() {
		Intent intent = new Intent().putExtra("mode", "MR").putExtra("isPush", true).putExtra("data", "{\"alertId\":\"5\"}");
		Point[] path = new Point[2];
		AnimationActivity activity = launch(intent, path);
		// Only 700 ms pass after the drop, so the close lands while the later stages are still
		// running.
		drag(activity, path[0], path[1], 700);

		AppRun.click(activity, R.id.closeBtn);
		AppRun.advance(20000);
		assertNull(AppRun.started(activity));
	}

	/**
	 * Starts the screen; path gets where the guiding hand slides from and to (the icon's start point and its
	 * target), read before the hand has played.
	 */
	private static AnimationActivity launch(Intent intent, Point[] path) {
		// Only create has run at this point, so the hand's animation is attached but not yet
		// driven by the clock, and the sampled points do not depend on timing.
		ActivityController<AnimationActivity> controller = Robolectric.buildActivity(AnimationActivity.class, intent).create();
		Animation hand = controller.get().findViewById(R.id.handMoveIv).getAnimation();
		// The animation must be initialised before getTransformation returns meaningful values.
		hand.initialize(10, 10, 10, 10);
		hand.setStartTime(0);
		path[0] = at(hand, 0);
		// Sampling at 0 and 1999 ms reads the start of the slide and its last position before the
		// end.
		path[1] = at(hand, 1999);
		// reset and start undo the probing, so the hand plays normally once the activity resumes.
		hand.reset();
		hand.start();
		controller.start().resume().visible();
		AppRun.settle();
		return controller.get();
	}

	/**
	 * Reads the translation entries of the transformation matrix at the given time and rounds them
	 * to a whole-pixel point.
	 */
	private static Point at(Animation animation, long time) {
		Transformation t = new Transformation();
		animation.getTransformation(time, t);
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		return new Point(Math.round(values[Matrix.MTRANS_X]), Math.round(values[Matrix.MTRANS_Y]));
	}

	private static void drag(AnimationActivity activity, Point from, Point to) {
		drag(activity, from, to, 3000);
	}

	/** Drags the icon and lets the given time pass. */
	private static void drag(AnimationActivity activity, Point from, Point to, long wait) {
		// All three events share one down time, and the move passes through the midpoint so the
		// drag has an intermediate position.
		long t = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (from.x + to.x) / 2, (from.y + to.y) / 2, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to.x, to.y, 0));
		// Advancing the clock after the up event lets the staged animations run. The default wait
		// is 3000 ms.
		AppRun.advance(wait);
	}
}
