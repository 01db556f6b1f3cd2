/*
 * Drives the reminder wizard end to end under Robolectric and checks both the screens and the
 * requests sent to the scripted backend. Each test logs in a member with a current dog in @Before
 * and scripts the endpoint answers with backend.answer before the activity starts. It then walks
 * the wizard through typeAndName and taps. The helpers find views by their visible text or by
 * class. Every tap goes through tap, so the main looper is settled before the next assertion reads
 * the backend or the screen.
 */
package com.ixrotra.attendantfdog.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dortaza.custompicker.CustomPicker;
import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a reminder with the wizard (type, then name, then settings). */
@RunWith(RobolectricTestRunner.class)
public class AlertFlowActivtiyTest {

	/**
	 * This is the search endpoint the name step calls, and both tests script its answer before
	 * typeAndName types the name.
	 */
	private static final String QUERY = "api/queryNotice.htm";

	private BackendStandIn backend;

	@Before
	public void logInWithDog() {
		// Called in @Before, so each test scripts and reads the backend returned here.
		backend = AppRun.fresh();
		// The dog id d1 and member id m1 set here are the values the assertions later expect as
		// dogId and memberId.
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"},"
				+ "\"curDog\":{\"id\":\"d1\",\"nickname\":\"旺财\"}}", MLoginModel.class));
	}

	/** Opens the wizard, picks a type, goes on and types a name. */
	private AlertFlowActivtiy typeAndName(String name) {
		AlertFlowActivtiy activity = AppRun.launch(AlertFlowActivtiy.class, null);
		// Next stays disabled until a type is picked, and the assertion after the pick shows that
		// the pick alone enables it.
		assertFalse(view(activity, "下一步").isEnabled());
		view(activity, "洗澡清洁").performClick();
		AppRun.settle();
		assertTrue(view(activity, "下一步").isEnabled());
		tap(view(activity, "下一步"));
		// Typing the name triggers the QUERY search, and settle lets its answer fill the result
		// list before the caller looks for rows.
		AppRun.type(activity, R.id.createAlertEt, name);
		AppRun.settle();
		return activity;
	}

	@Test
	public void createsACustomReminderThroughTheThreeSteps() {
		// The template list adds a second row next to the typed name, so the test can tell the
		// custom row apart from a template row.
		backend.answer(QUERY, "{\"returnCode\":\"000\",\"templateList\":[{\"id\":31,\"noticeName\":\"遛狗打卡\",\"followNum\":9}]}");
		backend.answer("api/createNotice.htm", "{\"returnCode\":\"000\"}");
		AlertFlowActivtiy activity = typeAndName("遛狗");

		BackendStandIn.Request query = backend.last(QUERY);
		assertEquals("POST", query.method);
		// The typed name is sent as query, and the current dog from the session is sent as dogId.
		assertEquals("遛狗", query.param("query"));
		assertEquals("d1", query.param("dogId"));
		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("遛狗") && texts.contains("遛狗打卡") && texts.contains("已有的提醒"));

		// Tapping the row of the typed name itself, not the template, leads to the settings step,
		// where Next is disabled again.
		tap(operateButton(activity, "遛狗"));
		assertFalse(view(activity, "下一步").isEnabled());
		tap(activity.findViewById(R.id.dateSelect));
		AlertDialog dateDialog = (AlertDialog) AppRun.dialog();
		((DatePicker) find(dateDialog.getWindow().getDecorView(), DatePicker.class)).updateDate(2030, 4, 2);
		tap(dateDialog.getButton(DialogInterface.BUTTON_POSITIVE));
		tap(activity.findViewById(R.id.timeSelect));
		DialogFragment timeDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("settingsMenuTag");
		((RadialPickerLayout) timeDialog.getView().findViewById(R.id.time_picker)).setTime(7, 5);
		tap(timeDialog.getView().findViewById(R.id.done_button));
		tap(activity.findViewById(R.id.circulateSelect));
		CustomPicker cycle = (CustomPicker) activity.getSupportFragmentManager().findFragmentByTag("cycle");
		// Selecting 7 in the cycle picker shows 7天 on screen and is sent as cycleFreq 7.
		cycle.onDataSelected(7);
		tap(cycle.getView().findViewById(R.id.done));
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("2030-5-2") && AppRun.texts(activity).contains("7天"));
		// Date, time and cycle are not enough on their own; Next only enables once an icon is
		// confirmed below.
		assertFalse(view(activity, "下一步").isEnabled());
		tap(activity.findViewById(R.id.alertIcon));
		View icons = AppRun.popup().getContentView();
		// The icon at grid index 2, the third one, is sent as pic 3.png.
		tap(((ViewGroup) icons.findViewById(R.id.gridView)).getChildAt(2).findViewById(R.id.alertIcon));
		tap(icons.findViewById(R.id.confirmIBtn));
		assertTrue(view(activity, "下一步").isEnabled());
		tap(view(activity, "下一步"));

		BackendStandIn.Request create = backend.last("api/createNotice.htm");
		assertEquals("POST", create.method);
		assertEquals("遛狗", create.param("noticeName"));
		// The type tapped in the first step reaches the server as this noticeSubType code.
		assertEquals("XZQJ", create.param("noticeSubType"));
		assertEquals("20300502070500", create.param("noticeTime"));
		assertEquals("7", create.param("cycleFreq"));
		assertEquals("3.png", create.param("pic"));
		assertEquals("d1", create.param("dogId"));
		assertEquals("[完成]", AppRun.toast());
		// On success the wizard returns RESULT_OK to its caller and finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	// a joined result is removed; an MGL template loads its brand and size lists in the settings
	@Test
	public void removesAJoinedResultAndLoadsTheListsOfAnMglTemplate() {
		// Template 31 is already joined (isJoined Y) and template 32 uses the MGL settings page,
		// so one run covers both kinds of row action.
		backend.answer(QUERY, "{\"returnCode\":\"000\",\"templateList\":[{\"id\":31,\"noticeName\":\"狗粮\",\"isJoined\":\"Y\"},"
				+ "{\"id\":32,\"noticeName\":\"狗粮购买\",\"createNoticePageStyle\":\"MGL\",\"noticePic\":\"1.png\"}]}");
		backend.answer("api/getTemplateNotice.htm", "{\"returnCode\":\"000\",\"brandList\":[\"皇家\",\"冠能\"],\"sizeList\":[\"2kg\",\"8kg\"]}");
		AlertFlowActivtiy activity = typeAndName("狗粮");

		// The operate button of a joined row sends a removal of that template id for the logged-in
		// member.
		tap(operateButton(activity, "狗粮"));
		BackendStandIn.Request remove = backend.last("api/deleteParticipatedNotice.htm");
		assertEquals("POST", remove.method);
		assertEquals("31", remove.param("id"));
		assertEquals("m1", remove.param("memberId"));

		// Opening an MGL template fetches its brandList and sizeList by templateId before the
		// pickers are used.
		tap(operateButton(activity, "狗粮购买"));
		assertEquals("32", backend.last("api/getTemplateNotice.htm").param("templateId"));
		tap(activity.findViewById(R.id.brandSelect));
		CustomPicker brands = (CustomPicker) activity.getSupportFragmentManager().findFragmentByTag("brand");
		// The number is an index into brandList: 1 picks the second entry, 冠能, which then shows on
		// screen.
		brands.onDataSelected(1);
		tap(brands.getView().findViewById(R.id.done));
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("冠能"));
	}

	/**
	 * Asserting non-null first turns a missing view into a clear failure rather than a
	 * NullPointerException, and the settle afterwards runs the work the click posted.
	 */
	private static void tap(View view) {
		assertNotNull(view);
		view.performClick();
		AppRun.settle();
	}

	/** The add / joined button of the result row showing this name. */
	private static View operateButton(Activity activity, String name) {
		// Starts at the text view of the row and climbs the parents until one contains an
		// alertOperateBtn; that ancestor is the row holding this name's button.
		View row = view(activity, name);
		while (row.findViewById(R.id.alertOperateBtn) == null) row = (View) row.getParent();
		return row.findViewById(R.id.alertOperateBtn);
	}

	/** The visible view showing exactly this text (menu items included). */
	private static View view(Activity activity, String text) {
		// The search is depth-first from the decor view, so the first matching visible view in
		// child order wins.
		View found = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, found);
		return found;
	}

	private static View find(View root, String text) {
		// A hidden view and all its children are skipped, so text on a gone or invisible part of
		// the screen never matches.
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static View find(View root, Class<?> type) {
		// Returns the first view of the type in depth-first order, regardless of visibility, such
		// as the DatePicker inside the date dialog.
		if (type.isInstance(root)) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
