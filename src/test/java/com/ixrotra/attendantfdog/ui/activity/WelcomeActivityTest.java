/*
 * Checks that the welcome pager holds three slides and that its start button opens login and
 * finishes when no one is logged in. Once a member is logged in, the same button opens Main.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.support.v4.view.ViewPager;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The welcome slides that follow the policy consent. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	// the slides page, and "start" opens login without a session, Main with one
	@Test
	public void slidesThenStartOpensLoginOrMain() {
		AppRun.fresh();
		WelcomeActivity welcome = AppRun.launch(WelcomeActivity.class, null);
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// The last slide, index 2 of 3, is selected before start is tapped.
		pager.setCurrentItem(2);
		AppRun.click(welcome, R.id.startBtn);
		assertEquals(LoginActivity.class.getName(), AppRun.started(welcome).getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// Saves a member session, so the next welcome screen's start leads to Main.
		AppRun.logIn("m1");
		welcome = AppRun.launch(WelcomeActivity.class, null);
		AppRun.click(welcome, R.id.startBtn);
		assertEquals(TabMainActivity.class.getName(), AppRun.started(welcome).getComponent().getClassName());
	}
}
