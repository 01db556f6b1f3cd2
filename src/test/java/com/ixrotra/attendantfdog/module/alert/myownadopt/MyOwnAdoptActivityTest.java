/*
 * Robolectric tests of the reminder screen, whose TYPE_MYOWNADOPT extra picks its mode. Mode 1
 * searches templates, 2 creates or edits a custom reminder, and 4 edits an official reminder
 * through a web form. Each test logs in a member with dog d1 and salt s1 and registers JSON
 * replies for the API paths. It drives the screen through typing, clicks, menu items, pickers and
 * popups, then checks the recorded requests, toasts, results and started activities. Helpers drag
 * a list past its end, work the pickers and find a view by class.
 */
package com.ixrotra.attendantfdog.module.alert.myownadopt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.dortaza.custompicker.CustomPicker;
import com.dortaza.wick.tools.MD5;
import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.alert.AdoptDetailsActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;
import com.ixrotra.attendantfdog.utils.MyJsInterface;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching reminder templates, creating and editing a custom reminder, modifying an official one. */
@RunWith(RobolectricTestRunner.class)
public class MyOwnAdoptActivityTest {

	/**
	 * Template search, also called for each further page.
	 */
	private static final String QUERY = "api/queryNoticeV2.htm";
	/**
	 * Modify call, shared by custom and official reminders.
	 */
	private static final String MODIFY = "api/modifyNoticeV8.htm";

	private BackendStandIn backend;

	@Before
	public void logInWithDog() {
		// fresh returns the backend for this test; answer sets a path's reply, and last returns
		// the latest request to that path, or null if none.
		backend = AppRun.fresh();
		// Dog d1 is sent as dogId, and salt s1 ends every expected sign string.
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"},"
				+ "\"curDog\":{\"id\":\"d1\",\"nickname\":\"旺财\"}}", MLoginModel.class));
	}

	private static MyOwnAdoptActivity open(Intent intent) {
		return AppRun.launch(MyOwnAdoptActivity.class, intent);
	}

	/** Types into the search field; the search starts 100 ms later. */
	private static void search(Activity activity, String text) {
		// Typing alone does not search; the request goes out only after the 100 ms delay passes.
		AppRun.type(activity, R.id.adoptInput, text);
		AppRun.advance(100);
	}

	@Test
	public void searchingFindsATemplateAndOpensIt() {
		// Two templates come back, only one of which matches the typed text exactly.
		backend.answer(QUERY, "{\"returnCode\":\"000\",\"nextStr\":\"n2\",\"columnList\":[{\"id\":\"21\",\"noticeName\":\"洗澡\","
				+ "\"followNum\":\"30\",\"isJoined\":\"N\",\"noticeClassType\":\"XZ\"},{\"id\":\"22\",\"noticeName\":\"洗澡护毛\","
				+ "\"followNum\":\"5\",\"isJoined\":\"N\",\"noticeClassType\":\"XZ\"}]}");
		MyOwnAdoptActivity activity = open(new Intent().putExtra("TYPE_MYOWNADOPT", 1));

		search(activity, "洗澡");

		BackendStandIn.Request query = backend.last(QUERY);
		assertEquals("POST", query.method);
		assertEquals("d1", query.param("dogId"));
		assertEquals("洗澡", query.param("query"));
		// A first search carries no paging cursor.
		assertNull(query.param("nextStr"));
		List<String> texts = AppRun.texts(activity);
		// Only the exact match 洗澡 is shown in the result row, with its followNum as 30人参与; 洗澡护毛 is
		// not shown.
		assertTrue(texts.toString(), texts.contains("洗澡") && texts.contains("30人参与") && !texts.contains("洗澡护毛"));

		// A result the dog has not joined opens the template's details with its id and the dog id.
		AppRun.click(activity, R.id.resultDiv);
		Intent details = AppRun.started(activity);
		assertEquals(AdoptDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("21", details.getStringExtra("TEMPLATEID"));
		assertEquals("d1", details.getStringExtra("DOGID"));
	}

	// no exact match lists the others, pages on with nextStr, and offers to create the typed name
	@Test
	public void withoutAnExactMatchItListsPagesOnAndOffersToCreate() {
		// No template matches 散步 exactly.
		backend.answer(QUERY, "{\"returnCode\":\"000\",\"nextStr\":\"n2\",\"columnList\":[{\"id\":\"23\",\"noticeName\":\"散步训练\","
				+ "\"followNum\":\"8\",\"isJoined\":\"N\",\"noticeClassType\":\"GGXL\"}]}");
		MyOwnAdoptActivity activity = open(new Intent().putExtra("TYPE_MYOWNADOPT", 1));

		search(activity, "散步");
		List<String> texts = AppRun.texts(activity);
		// The typed name is shown as a new result with 0人参与 and a 创建 button, above the other
		// matches.
		assertTrue(texts.toString(), texts.contains("散步") && texts.contains("0人参与") && texts.contains("散步训练") && texts.contains("创建"));

		// An empty next page, answered before the pull that asks for it.
		backend.answer(QUERY, "{\"returnCode\":\"000\",\"nextStr\":\"n3\",\"columnList\":[]}");
		pullUp(activity.findViewById(R.id.listView));
		// The cursor sent is nextStr n2 from the previous reply, and the query stays the same.
		assertEquals("n2", backend.last(QUERY).param("nextStr"));
		assertEquals("散步", backend.last(QUERY).param("query"));
		// An empty page is reported with a toast.
		assertEquals("[暂无内容]", AppRun.toast());

		// With no exact match the result row starts this screen again in mode 2, as a new custom
		// reminder.
		AppRun.click(activity, R.id.resultDiv);
		Intent create = AppRun.started(activity);
		assertEquals(MyOwnAdoptActivity.class.getName(), create.getComponent().getClassName());
		assertEquals(2, create.getIntExtra("TYPE_MYOWNADOPT", 0));
		assertEquals("N", create.getStringExtra("CHANGETYPE"));
		assertEquals("散步", create.getStringExtra(""));
	}

	// a joined template is left after confirming
	@Test
	public void aJoinedTemplateIsLeftAfterConfirming() {
		// isJoined Y marks a template the dog already follows; participateId p21 identifies that
		// membership.
		backend.answer(QUERY, "{\"returnCode\":\"000\",\"nextStr\":\"\",\"columnList\":[{\"id\":\"21\",\"noticeName\":\"洗澡\","
				+ "\"followNum\":\"30\",\"isJoined\":\"Y\",\"participateId\":\"p21\",\"noticeClassType\":\"XZ\"}]}");
		MyOwnAdoptActivity activity = open(new Intent().putExtra("TYPE_MYOWNADOPT", 1));
		search(activity, "洗澡");

		// Clicking a joined result asks for confirmation in a popup instead of opening details.
		AppRun.click(activity, R.id.resultDiv);
		View popup = AppRun.popup().getContentView();
		assertTrue(AppRun.texts(popup).toString(), AppRun.texts(popup).contains("您确定要退出洗澡这个提醒吗?"));
		popup.findViewById(R.id.confirmBtn).performClick();
		AppRun.settle();

		BackendStandIn.Request leave = backend.last("api/deleteNoticeV3.htm");
		assertEquals("POST", leave.method);
		assertEquals("p21", leave.param("participateId"));
		// The sign covers dogId and participateId in name order, then the salt in braces.
		assertEquals(MD5.encrypt("dogIdd1participateIdp21{s1}"), leave.param("sign"));
		// left: the result now opens the template to join it again
		AppRun.click(activity, R.id.resultDiv);
		// Once left, the result opens the template details again.
		assertEquals(AdoptDetailsActivity.class.getName(), AppRun.started(activity).getComponent().getClassName());
	}

	@Test
	public void createsACustomReminderWithTimeCycleAndType() throws Exception {
		backend.answer("api/createNoticeV2.htm", "{\"returnCode\":\"000\"}");
		// Mode 2 with CHANGETYPE N creates a new reminder named by the typed text.
		MyOwnAdoptActivity activity = open(new Intent().putExtra("TYPE_MYOWNADOPT", 2).putExtra("", "散步").putExtra("CHANGETYPE", "N"));
		assertTrue(AppRun.texts(activity).contains("散步"));

		// The confirm menu checks fields in order: time first, then cycle; each missing one stops
		// with a toast.
		shadowOf(activity).clickMenuItem(R.id.confirmBtn);
		assertEquals("主人,还没设置提醒时间呢!", AppRun.toast());
		AppRun.click(activity, R.id.adoptTimeDiv);
		// Month 4 is zero-based, so the shown date is 2030-05-02.
		pickDateAndTime(activity, 2030, 4, 2, 18, 30);
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("2030-05-02 18:30"));
		shadowOf(activity).clickMenuItem(R.id.confirmBtn);
		assertEquals("主人,还没设置循环次数呢!", AppRun.toast());
		AppRun.click(activity, R.id.adoptCycleDiv);
		// Cycle entry 7 is shown as 7天 and sent as cycleFreq 7.
		pickCycle(activity, 7);
		assertTrue(AppRun.texts(activity).contains("7天"));
		AppRun.type(activity, R.id.adoptStatusChoose, "牵绳");

		// With the fields set, confirm opens the type list, and picking position 5 sends the
		// create request with type GGXL.
		shadowOf(activity).clickMenuItem(R.id.confirmBtn);
		AdapterView<?> types = (AdapterView<?>) activity.findViewById(R.id.adoptTypeDiv);
		types.performItemClick(null, 5, 5);
		AppRun.settle();

		BackendStandIn.Request create = backend.last("api/createNoticeV2.htm");
		assertEquals("POST", create.method);
		assertEquals("d1", create.param("dogId"));
		assertEquals(MD5.encrypt("dogIdd1noticeInfo{s1}"), create.param("sign"));
		JSONObject notice = new JSONObject(create.param("noticeInfo"));
		assertEquals("散步", notice.getString("noticeName"));
		assertEquals("7", notice.getString("cycleFreq"));
		// noticeTime is the picked date and time as yyyyMMddHHmmss, seconds 00.
		assertEquals("20300502183000", notice.getString("noticeTime"));
		assertEquals("GGXL", notice.getString("noticeSubType"));
		assertEquals("牵绳", notice.getString("memo"));
		assertEquals("创建成功!", AppRun.toast());
		// Success finishes the screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void editingACustomReminderSendsOnlyAChange() throws Exception {
		// CHANGETYPE Y opens an existing reminder, and these extras fill its fields.
		Intent edit = new Intent().putExtra("TYPE_MYOWNADOPT", 2).putExtra("CHANGETYPE", "Y").putExtra("CHANGEDATATITLE", "散步")
				.putExtra("CHANGEDATA", "1900000000").putExtra("CHANGEDATAVAULE", "183").putExtra("CHANGEDATAMENO", "牵绳")
				.putExtra("PARTICIPATEDID", "p5").putExtra("NOTICESUBTYPE", "GGXL");
		backend.answer(MODIFY, "{\"returnCode\":\"000\"}");
		MyOwnAdoptActivity activity = open(edit);
		List<String> texts = AppRun.texts(activity);
		// The stored cycle 183 is shown as 半年.
		assertTrue(texts.toString(), texts.contains("散步") && texts.contains("半年") && texts.contains("牵绳"));

		// Confirming with nothing changed sends no request.
		shadowOf(activity).clickMenuItem(R.id.confirmBtn);
		assertEquals("没有修改任何内容", AppRun.toast());
		assertNull(backend.last(MODIFY));

		AppRun.type(activity, R.id.adoptStatusChoose, "不牵绳");
		shadowOf(activity).clickMenuItem(R.id.confirmBtn);
		AppRun.settle();
		BackendStandIn.Request modify = backend.last(MODIFY);
		assertEquals("POST", modify.method);
		assertEquals("p5", modify.param("participateId"));
		// The edit sign covers the names and values shown here in name order, then the salt.
		assertEquals(MD5.encrypt("dogIdd1ignoreConflictNisAssureNnoticeInfoparticipateIdp5{s1}"), modify.param("sign"));
		JSONObject notice = new JSONObject(modify.param("noticeInfo"));
		assertEquals("不牵绳", notice.getString("memo"));
		// cycleFreq keeps the stored 183 and the stored type GGXL; only memo changed.
		assertEquals(183, notice.getInt("cycleFreq"));
		assertEquals("GGXL", notice.getString("noticeSubType"));
		assertEquals("修改成功", AppRun.toast());
		// RESULT_OK lets the opening screen know the reminder changed.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void modifiesAnOfficialReminderThroughItsWebForm() throws Exception {
		backend.answer(MODIFY, "{\"returnCode\":\"000\"}");
		// Mode 4 opens the server's edit page for the official reminder p6 in the WebView.
		MyOwnAdoptActivity activity = open(new Intent().putExtra("TYPE_MYOWNADOPT", 4).putExtra("PARTICIPATEDID", "p6"));
		WebView page = (WebView) activity.findViewById(R.id.webView);
		// The page URL carries the dog id and the participation id.
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("api/getSystemNoticeModifyPage.htm?dogId=d1&participateId=p6"));

		// The menu item asks the page to submit by loading javascript:commitInfo().
		shadowOf(activity).clickMenuItem(R.id.webView_adopt);
		assertEquals("javascript:commitInfo()", shadowOf(page).getLastLoadedUrl());
		((MyJsInterface) shadowOf(page).getJavascriptInterface("jsObject")).commitInfoResult("{\"isValid\":\"Y\",\"needFill\":\"N\",\"lastExeDate\":\"1700000000\"}");
		// The page's answer reaches the screen through jsObject, which sends the modify request.
		AppRun.settle();

		BackendStandIn.Request modify = backend.last(MODIFY);
		assertEquals("POST", modify.method);
		assertEquals("p6", modify.param("participateId"));
		// The first try does not ignore conflicts.
		assertEquals("N", modify.param("ignoreConflict"));
		JSONObject notice = new JSONObject(modify.param("noticeInfo"));
		assertEquals("1700000000", notice.getString("lastExeDate"));
		// lastExeDate from the page's answer is copied into noticeInfo, and isAssure is N.
		assertEquals("N", notice.getString("isAssure"));
		assertEquals("修改成功", AppRun.toast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	// the server answers with a suggested date; confirming sends the form again, ignoring the conflict
	@Test
	public void aConflictIsConfirmedThenResent() throws Exception {
		// The server reports a conflict instead of saving.
		backend.answer(MODIFY, "{\"returnCode\":\"000\",\"isConflict\":\"Y\",\"tips\":\"与洗澡冲突，建议\",\"suggestDate\":\"2024-05-02\"}");
		MyOwnAdoptActivity activity = open(new Intent().putExtra("TYPE_MYOWNADOPT", 4).putExtra("PARTICIPATEDID", "p6"));
		WebView page = (WebView) activity.findViewById(R.id.webView);
		shadowOf(activity).clickMenuItem(R.id.webView_adopt);
		((MyJsInterface) shadowOf(page).getJavascriptInterface("jsObject")).commitInfoResult("{\"isValid\":\"Y\",\"needFill\":\"N\"}");
		AppRun.settle();

		View conflict = AppRun.popup().getContentView();
		// The popup text is tips followed by suggestDate.
		assertTrue(AppRun.texts(conflict).toString(), AppRun.texts(conflict).contains("与洗澡冲突，建议2024-05-02"));
		// The second reply is set before confirming, since confirming sends the request at once.
		backend.answer(MODIFY, "{\"returnCode\":\"000\",\"isConflict\":\"N\",\"participateId\":\"p7\"}");
		conflict.findViewById(R.id.confirmBtn).performClick();
		AppRun.settle();

		BackendStandIn.Request resent = backend.last(MODIFY);
		// The resend sets ignoreConflict to Y both as a parameter and inside noticeInfo.
		assertEquals("Y", resent.param("ignoreConflict"));
		assertEquals("Y", new JSONObject(resent.param("noticeInfo")).getString("ignoreConflict"));
		// After the resend the screen returns result code 100 with the new participation id p7.
		assertEquals(100, shadowOf(activity).getResultCode());
		assertEquals("p7", shadowOf(activity).getResultIntent().getStringExtra("PARTICIPATEID"));
		assertTrue(activity.isFinishing());
	}

	// a form that asks for the next date sends it with the form once the date is picked
	@Test
	public void aFormThatNeedsADateIsSentWithThePickedDate() throws Exception {
		// needFill Y means the page wants a next date first.
		backend.answer(MODIFY, "{\"returnCode\":\"000\"}");
		MyOwnAdoptActivity activity = open(new Intent().putExtra("TYPE_MYOWNADOPT", 4).putExtra("PARTICIPATEDID", "p6"));
		WebView page = (WebView) activity.findViewById(R.id.webView);
		shadowOf(activity).clickMenuItem(R.id.webView_adopt);
		((MyJsInterface) shadowOf(page).getJavascriptInterface("jsObject")).commitInfoResult("{\"isValid\":\"Y\",\"needFill\":\"Y\",\"lastExeDate\":\"1700000000\"}");
		AppRun.settle();
		// Nothing is sent until a date is picked in the dialog.
		assertNull(backend.last(MODIFY));

		AlertDialog dateDialog = (AlertDialog) AppRun.dialog();
		((android.widget.DatePicker) find(dateDialog.getWindow().getDecorView(), android.widget.DatePicker.class)).updateDate(2030, 4, 2);
		dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();

		BackendStandIn.Request modify = backend.last(MODIFY);
		assertEquals("p6", modify.param("participateId"));
		JSONObject notice = new JSONObject(modify.param("noticeInfo"));
		// Month 4 is zero-based, so the picked day is 2030-05-02; the check covers the date and a
		// time of 0000.
		assertTrue(notice.getString("nextExeDate"), notice.getString("nextExeDate").startsWith("203005020000"));
		assertEquals("1700000000", notice.getString("lastExeDate"));
		assertEquals("修改成功", AppRun.toast());
		assertTrue(activity.isFinishing());
	}

	/** Drags the list up past its end and lets go, as a user loads the next page. */
	private static void pullUp(View list) {
		// All events share a down time t; each move is 10 ms after the last.
		long t = SystemClock.uptimeMillis();
		// The drag starts 10 px above the list's bottom edge.
		int y = list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Sixty moves of 10 px each raise the finger 600 px.
		for (int step = 1; step <= 60; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 100, y - step * 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, y - 600, 0));
		// Advancing 1000 ms lets the release animation, the delayed load and its reply complete.
		AppRun.advance(1000);
	}

	/** Picks the date in the date dialog, then the time in the time dialog that follows. */
	private static void pickDateAndTime(FragmentActivity activity, int year, int month, int day, int hour, int minute) {
		// The date dialog comes first; confirming it opens the time dialog, a fragment tagged
		// timepicker.
		AlertDialog dateDialog = (AlertDialog) AppRun.dialog();
		((android.widget.DatePicker) find(dateDialog.getWindow().getDecorView(), android.widget.DatePicker.class)).updateDate(year, month, day);
		dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.settle();
		// The fragment exists only after the date dialog's positive button was handled.
		DialogFragment timeDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("timepicker");
		assertNotNull(timeDialog);
		((RadialPickerLayout) timeDialog.getView().findViewById(R.id.time_picker)).setTime(hour, minute);
		timeDialog.getView().findViewById(R.id.done_button).performClick();
		AppRun.settle();
	}

	/** Turns the cycle wheel to the given entry and taps done. */
	private static void pickCycle(FragmentActivity activity, int entry) {
		// The cycle wheel is a fragment tagged cycle; onDataSelected selects the entry as turning
		// the wheel would.
		CustomPicker picker = (CustomPicker) activity.getSupportFragmentManager().findFragmentByTag("cycle");
		assertNotNull(picker);
		picker.onDataSelected(entry);
		picker.getView().findViewById(R.id.done).performClick();
		AppRun.settle();
	}

	/**
	 * Depth-first search that returns the first view of the given class, the root included, or
	 * null.
	 */
	private static View find(View root, Class<?> type) {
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

