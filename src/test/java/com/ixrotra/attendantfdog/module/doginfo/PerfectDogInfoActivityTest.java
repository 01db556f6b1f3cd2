/*
 * Walks the new-dog wizard page by page under Robolectric, as a user would. Pages are reached
 * through getStepFragment, advanced with the nextStep or jump menu items, and dates are set
 * through the picker dialog. walkWizard gives one full set of answers, and the tests check the
 * registration request, the hand-over to TabMainActivity and the refusals shown as toasts. The
 * helpers idle the main looper after each action so the next step sees its result.
 */
package com.ixrotra.attendantfdog.module.doginfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dog profile wizard (has dog, name, gender, sterilised, breed, colour, birthday, reminders, done). */
@RunWith(RobolectricTestRunner.class)
public class PerfectDogInfoActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		// Only member m1 is logged in, with no current dog; a successful registration sets d9.
		AppRun.logIn("m1");
	}

	@Test
	public void wizardSendsTheNewDogAndReturnsToMainWithTheAddDogAnimation() {
		// dogId d9 and score 5 from this answer must end up in the session and in the main intent.
		backend.answer("api/setDogInfoInRegistrationV3.htm", "{\"returnCode\":\"000\",\"dogId\":\"d9\",\"score\":5}");
		PerfectDogInfoActivity activity = AppRun.launch(PerfectDogInfoActivity.class, null);

		walkWizard(activity);

		BackendStandIn.Request request = backend.last("api/setDogInfoInRegistrationV3.htm");
		assertNotNull(request);
		assertEquals("POST", request.method);
		assertEquals("m1", request.param("memberId"));
		// dogInfo is a JSON string parameter, parsed here so each field can be checked.
		JsonObject dog = new Gson().fromJson(request.param("dogInfo"), JsonObject.class);
		// The spaces typed around the name in walkWizard are trimmed before sending.
		assertEquals("旺财", dog.get("dogName").getAsString());
		assertEquals("M", dog.get("sex").getAsString());
		assertEquals("N", dog.get("hasSex").getAsString());
		// The second grid item is sent as breed code 3; the code comes from the screen, not from
		// the index.
		assertEquals("3", dog.get("breed").getAsString());
		assertEquals("white", dog.get("hairColor").getAsString());
		assertEquals("20200305", dog.get("birthDate").getAsString());
		// recommendMap holds only the reminder switched on, with the bath date picked as 2021,
		// month 0, day 2.
		assertEquals("{\"batheDate\":\"20210102\"}", dog.get("recommendMap").toString());
		Intent main = AppRun.started(activity);
		assertEquals(TabMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(TabMainActivity.TASK_SIGN_IN, main.getIntExtra("task", -1));
		assertTrue(main.getBooleanExtra("needAnim", false));
		assertEquals(5, main.getIntExtra("score", 0));
		assertEquals("d9", Session.getInstance().getCurDogId());
		assertTrue(activity.isFinishing());
	}

	// a step without an answer stays where it is and says what is missing
	@Test
	public void wizardRefusesMissingOrImpossibleAnswers() {
		PerfectDogInfoActivity activity = AppRun.launch(PerfectDogInfoActivity.class, null);
		click(page(activity, 0), R.id.dogInfoHaveDog);
		((EditText) page(activity, 1).findViewById(R.id.dogInfoDogName)).setText("  ");
		// A blank name is refused, and the pager stays on page 1.
		menu(activity, R.id.nextStep);
		assertEquals("[请输入正确的狗狗名字]", AppRun.toast());
		assertEquals(1, viewPager(activity).getCurrentItem());

		((EditText) page(activity, 1).findViewById(R.id.dogInfoDogName)).setText("旺财");
		menu(activity, R.id.nextStep);
		click(page(activity, 2), R.id.dogInfoGenderFemale);
		// The gender and sterilised taps move the pager on by themselves. nextStep is next used on
		// breed page 4, where having no breed is refused.
		click(page(activity, 3), R.id.dogInfoSterilize);
		menu(activity, R.id.nextStep);
		assertEquals("[请选择狗狗的品种哦]", AppRun.toast());
		assertEquals(4, viewPager(activity).getCurrentItem());

		pickBreed(activity, 0);
		menu(activity, R.id.nextStep);
		// These three nextSteps pass page 4 and colour page 5, which needs no answer, and are
		// refused at page 6 with no birthday.
		menu(activity, R.id.nextStep);
		menu(activity, R.id.nextStep);
		assertEquals("[请选择狗狗生日哦]", AppRun.toast());
		// Tomorrow is computed from today, so the future-date check holds whenever the test runs.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		click(page(activity, 6), R.id.birthDateSelect);
		pickDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		assertEquals("[生日不能晚于今天哦]", AppRun.toast());
		// The refused date leaves no birthday, so nextStep opens no popup and stays on page 6.
		menu(activity, R.id.nextStep);
		assertNull(AppRun.popup());
		assertEquals(6, viewPager(activity).getCurrentItem());
		assertNull(backend.last("setDogInfoInRegistrationV3.htm"));
	}

	// "no dog" hands over to Main; a refused registration shows the server's message and stays
	@Test
	public void noDogOpensMainAndARefusedRegistrationShowsTheServerMessage() {
		PerfectDogInfoActivity activity = AppRun.launch(PerfectDogInfoActivity.class, null);
		// "No dog" starts TabMainActivity with the task and setCurrentItem extras checked below.
		click(page(activity, 0), R.id.dogInfoNoDog);
		Intent main = AppRun.started(activity);
		assertEquals(TabMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(2, main.getIntExtra("task", -1));
		assertEquals(3, main.getIntExtra("setCurrentItem", -1));

		backend.answer("api/setDogInfoInRegistrationV3.htm", "{\"returnCode\":\"101\",\"returnAppSugMsg\":\"狗狗名字已存在\"}");
		// The no-dog tap leaves this same instance usable, so the wizard is walked on it
		// afterwards.
		walkWizard(activity);
		assertNotNull(backend.last("api/setDogInfoInRegistrationV3.htm"));
		assertEquals("[狗狗名字已存在]", AppRun.toast());
		assertNull(AppRun.started(activity));
		assertFalse(activity.isFinishing());
	}

	/** Answers every step as a user would: a male, not sterilised dog of the second breed, born 2020-03-05, bathed 2021-01-02. */
	private static void walkWizard(PerfectDogInfoActivity activity) {
		click(page(activity, 0), R.id.dogInfoHaveDog);
		((EditText) page(activity, 1).findViewById(R.id.dogInfoDogName)).setText(" 旺财 ");
		// Only the name page needs nextStep here; the gender and sterilised taps advance on their
		// own.
		menu(activity, R.id.nextStep);
		click(page(activity, 2), R.id.dogInfoGendermale);
		click(page(activity, 3), R.id.dogInfoSterilizeNot);
		pickBreed(activity, 1);
		// The breed tap does not advance, so two nextSteps are needed to pass pages 4 and 5.
		menu(activity, R.id.nextStep);
		menu(activity, R.id.nextStep);
		click(page(activity, 6), R.id.birthDateSelect);
		pickDate(2020, 2, 5);
		// With a birthday set, nextStep opens a popup; its confirm button leads to reminder page
		// 7.
		menu(activity, R.id.nextStep);
		click(AppRun.popup().getContentView(), R.id.confirmBtn);
		ListView reminders = (ListView) page(activity, 7).findViewById(R.id.recommendListView);
		long now = SystemClock.uptimeMillis();
		// A bare ACTION_DOWN at (1,1) on the first reminder row's toggle opens the date picker,
		// which is showing once the looper is idled.
		reminders.getChildAt(0).findViewById(R.id.alertTb).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle();
		pickDate(2021, 0, 2);
		// jump skips past the remaining reminders to page 8, whose button finishes the wizard.
		menu(activity, R.id.jump);
		click(page(activity, 8), R.id.gotoHomePage);
		AppRun.settle();
	}

	private static View page(PerfectDogInfoActivity activity, int position) {
		// Returns null if the step fragment has no view yet.
		return activity.getStepFragment(position).getView();
	}

	private static android.support.v4.view.ViewPager viewPager(PerfectDogInfoActivity activity) {
		return (android.support.v4.view.ViewPager) activity.findViewById(R.id.perfect_dog_info_viewPager);
	}

	private static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	private static void menu(PerfectDogInfoActivity activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickBreed(PerfectDogInfoActivity activity, int position) {
		GridView grid = (GridView) page(activity, 4).findViewById(R.id.gridView);
		// Calls the adapter's getView directly with no recycled view, so the grid need not be laid
		// out. The click reaches whatever listener getView sets on varietyBtn.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.varietyBtn).performClick();
	}

	/** Sets the date in the picker dialog that is showing and taps its done button. */
	private static void pickDate(int year, int month, int day) {
		// Takes the showing dialog. updateDate's month is zero-based as in Calendar, so (2020, 2,
		// 5) means the fifth of March.
		AlertDialog dialog = (AlertDialog) AppRun.dialog();
		find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static <T extends View> T find(View root, Class<T> type) {
		// Depth-first search that returns the first view of the given type, or null if there is
		// none.
		if (type.isInstance(root)) return type.cast(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
