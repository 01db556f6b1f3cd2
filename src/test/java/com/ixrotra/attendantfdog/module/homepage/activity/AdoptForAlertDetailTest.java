/*
 * Tests the reminder detail screen: loading it by alert id, its delete and modify menu actions,
 * completion through a confirm popup, the optimisation call after a conflict, and the knowledge
 * variant. Most tests answer getShortNoticeInfo and open the screen through open, which also
 * advances the clock 500 ms because the loaded detail reaches the page only after that delay.
 * modifyBeforeTheDetailIsShownOpensNothing depends on skipping that advance. Completions are
 * checked through the confirmNoticeV8 request, the TabMainActivity intents that follow, and
 * whether the screen finishes. The click, clickText and find helpers drive popups and dialogs by
 * view id or by visible text.
 */
package com.ixrotra.attendantfdog.module.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortaza.wick.tools.MD5;
import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.alert.myownadopt.MyOwnAdoptActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.GrounpShowActivity;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reminder's detail, completing it there, and the optimisation offered after a conflict. */
@RunWith(RobolectricTestRunner.class)
public class AdoptForAlertDetailTest {

	private static final String DETAIL = "api/getShortNoticeInfo.htm";
	private static final String CONFIRM = "api/confirmNoticeV8.htm";
	/**
	 * An unfinished user reminder. isFinished N shows the 完成 button, canEnterGroup Y enables the
	 * group button, and templateId 12 is what the group screen receives.
	 */
	private static final String UNFINISHED = "{\"returnCode\":\"000\",\"title\":\"给旺财洗澡\",\"startDate\":\"1500000000\",\"cycleFreq\":\"7\","
			+ "\"memo\":\"用温水\",\"remainDays\":3,\"isFinished\":\"N\",\"canEnterGroup\":\"Y\",\"templateId\":12}";

	private BackendStandIn backend;

	@Before
	public void logInWithDog() {
		backend = AppRun.fresh();
		// The salt s1 and current dog d1 are what the confirm sign and the dogId parameters are
		// built from.
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"},"
				+ "\"curDog\":{\"id\":\"d1\",\"nickname\":\"旺财\"}}", MLoginModel.class));
	}

	/** As the home feed opens a knowledge (K) or user (U) reminder: its alert id, plus the flags of the push path. */
	private AdoptForAlertDetail open(String detailJson, String isKnowledge) {
		// The answer must be registered before launch, because the detail is requested while the
		// activity starts.
		backend.answer(DETAIL, detailJson);
		// The extra is spelled isKonwlege, as the activity reads it. isNative N marks an official
		// reminder.
		Intent intent = new Intent().putExtra("alertId", 5L).putExtra("isNative", "N").putExtra("isKonwlege", isKnowledge);
		AdoptForAlertDetail activity = AppRun.launch(AdoptForAlertDetail.class, intent);
		// Advancing 500 ms lets the delayed display of the loaded detail run.
		AppRun.advance(500);
		return activity;
	}

	@Test
	public void showsTheReminderDetailItsExplanationAndItsGroup() {
		AdoptForAlertDetail activity = open(UNFINISHED, "N");

		BackendStandIn.Request request = backend.last(DETAIL);
		assertEquals("GET", request.method);
		assertEquals("5", request.param("alertId"));
		List<String> texts = AppRun.texts(activity);
		// cycleFreq 7 becomes 提醒周期：7天 and remainDays 3 becomes the countdown line. startDate is
		// given in seconds and shown formatted as the start time.
		assertTrue(texts.toString(), texts.contains("给旺财洗澡") && texts.contains("开始时间：2017-07-14 02:40")
				&& texts.contains("提醒周期：7天") && texts.contains("备注：用温水") && texts.contains("距下次提醒还有3天") && texts.contains("完成"));

		AppRun.click(activity, R.id.nextPage);
		Intent explain = AppRun.started(activity);
		assertEquals(AlerExplainActivity.class.getName(), explain.getComponent().getClassName());
		Activity explainScreen = AppRun.launch(AlerExplainActivity.class, explain);
		WebView page = (WebView) explainScreen.findViewById(R.id.webView);
		// The explanation page is a WebView pointed at getNoticeInfoH5v11.htm with the same alert
		// id 5.
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("api/getNoticeInfoH5v11.htm?alertId=5"));

		AppRun.click(activity, R.id.gotoGroupBtn);
		Intent group = AppRun.started(activity);
		assertEquals(GrounpShowActivity.class.getName(), group.getComponent().getClassName());
		assertEquals(12, group.getIntExtra("template", 0));
		assertTrue(group.getBooleanExtra("canGoBack", false));
	}

	// deleting the reminder from the menu
	@Test
	public void deletingTheReminderClosesTheDetailOrShowsTheRefusal() {
		AdoptForAlertDetail activity = open(UNFINISHED, "N");
		// The first delete answer is a refusal with code 20001. Its returnAppSugMsg is shown as
		// is, and the screen stays open.
		backend.answer("api/deleteNoticeV3.htm", "{\"returnCode\":\"20001\",\"returnAppSugMsg\":\"提醒不存在\"}");

		shadowOf(activity).clickMenuItem(R.id.action_delete);
		// Delete asks for confirmation in a dialog, and clickText finds its 确定 button by text in
		// the dialog's decor view.
		clickText(AppRun.dialog().getWindow().getDecorView(), "确定");
		assertEquals("提醒不存在", AppRun.toast());
		assertFalse(activity.isFinishing());

		backend.answer("api/deleteNoticeV3.htm", "{\"returnCode\":\"000\"}");
		shadowOf(activity).clickMenuItem(R.id.action_delete);
		clickText(AppRun.dialog().getWindow().getDecorView(), "确定");
		BackendStandIn.Request delete = backend.last("api/deleteNoticeV3.htm");
		assertEquals("POST", delete.method);
		assertEquals("d1", delete.param("dogId"));
		// The alert id goes to the server as participateId here, while the confirm call names it
		// alertId.
		assertEquals("5", delete.param("participateId"));
		assertEquals("删除成功", AppRun.toast());
		assertTrue(activity.isFinishing());
	}

	// the detail's "修改" opens the editor of a custom reminder, or the web form of an official one
	@Test
	public void modifyOpensTheEditorOfItsKind() {
		// One answer serves both launches below. participateId p5 is what each editor receives.
		backend.answer(DETAIL, "{\"returnCode\":\"000\",\"title\":\"散步\",\"startDate\":\"1900000000\",\"cycleFreq\":\"183\","
				+ "\"memo\":\"牵绳\",\"isFinished\":\"N\",\"participateId\":\"p5\",\"noticeSubType\":\"GGXL\"}");
		AdoptForAlertDetail custom = AppRun.launch(AdoptForAlertDetail.class, new Intent().putExtra("alertId", 5L).putExtra("isNative", "Y"));
		AppRun.advance(500);
		assertTrue(AppRun.texts(custom).toString(), AppRun.texts(custom).contains("修改"));
		// The 修改 item has the id action_completed.
		shadowOf(custom).clickMenuItem(R.id.action_completed);
		Intent edit = shadowOf(custom).getNextStartedActivityForResult().intent;
		assertEquals(MyOwnAdoptActivity.class.getName(), edit.getComponent().getClassName());
		// Type 2 with CHANGETYPE Y opens the native editor, pre-filled with the title, start date,
		// cycle and memo as strings exactly as the detail delivered them.
		assertEquals(2, edit.getIntExtra("TYPE_MYOWNADOPT", 0));
		assertEquals("Y", edit.getStringExtra("CHANGETYPE"));
		assertEquals("散步", edit.getStringExtra("CHANGEDATATITLE"));
		assertEquals("1900000000", edit.getStringExtra("CHANGEDATA"));
		assertEquals("183", edit.getStringExtra("CHANGEDATAVAULE"));
		assertEquals("牵绳", edit.getStringExtra("CHANGEDATAMENO"));
		assertEquals("p5", edit.getStringExtra("PARTICIPATEDID"));

		AdoptForAlertDetail official = AppRun.launch(AdoptForAlertDetail.class, new Intent().putExtra("alertId", 5L).putExtra("isNative", "N"));
		AppRun.advance(500);
		shadowOf(official).clickMenuItem(R.id.action_completed);
		Intent form = shadowOf(official).getNextStartedActivityForResult().intent;
		// With isNative N the same item opens type 4, the web form, which still receives
		// participate id p5.
		assertEquals(4, form.getIntExtra("TYPE_MYOWNADOPT", 0));
		assertEquals("p5", form.getStringExtra("PARTICIPATEDID"));
	}

	// "修改" tapped in the half second before the loaded detail is shown on the page
	@Test
	public void modifyBeforeTheDetailIsShownOpensNothing() {
		backend.answer(DETAIL, UNFINISHED);
		// There is no clock advance here, so the detail is loaded but not yet shown when the menu
		// item is tapped.
		AdoptForAlertDetail activity = AppRun.launch(AdoptForAlertDetail.class, new Intent().putExtra("alertId", 5L).putExtra("isNative", "Y"));

		shadowOf(activity).clickMenuItem(R.id.action_completed);
		// With nothing shown yet, the tap must start no editor and must leave the screen open.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertFalse(activity.isFinishing());
	}

	// completing from the detail, back to Main
	@Test
	public void completingSendsSignedConfirmAndGoesBackToMain() {
		AdoptForAlertDetail activity = open(UNFINISHED, "N");
		backend.answer(CONFIRM, "{\"returnCode\":\"000\",\"isConflict\":\"N\"}");

		AppRun.click(activity, R.id.alertDetailBtn0);
		// Completing takes two taps: the 完成 button opens a popup, and its confirmBtn sends the
		// request.
		click(AppRun.popup().getContentView(), R.id.confirmBtn);

		BackendStandIn.Request confirm = backend.last(CONFIRM);
		assertEquals("POST", confirm.method);
		assertEquals("5", confirm.param("alertId"));
		// The sign is the MD5 of the alertId and dogId pairs followed by the login salt in braces,
		// so changing the session's dog or salt changes it.
		assertEquals(MD5.encrypt("alertId5dogIdd1{s1}"), confirm.param("sign"));
		Intent main = AppRun.started(activity);
		assertEquals(TabMainActivity.class.getName(), main.getComponent().getClassName());
		// Task 1 is the plain return to Main after a completion.
		assertEquals(1, main.getIntExtra("task", 0));
		assertTrue(activity.isFinishing());
	}

	// without a conflict Main gets the new lists too (task 0), as after a conflict
	@Test
	public void completingWithoutAConflictHandsMainTheNewLists() {
		AdoptForAlertDetail activity = open(UNFINISHED, "N");
		backend.answer(CONFIRM, "{\"returnCode\":\"000\",\"isConflict\":\"N\",\"todoList\":[]}");

		AppRun.click(activity, R.id.alertDetailBtn0);
		click(AppRun.popup().getContentView(), R.id.confirmBtn);
		Intent main = AppRun.started(activity);
		// Two TabMainActivity intents are started in this case. The one with task 0 carries the
		// merged lists, and the test accepts them in either order.
		Intent back = AppRun.started(activity);
		assertNotNull(back);
		Intent merge = main.getIntExtra("task", -1) == 0 ? main : back;
		assertEquals(TabMainActivity.class.getName(), merge.getComponent().getClassName());
		assertEquals(0, merge.getIntExtra("task", -1));
		assertEquals(2, merge.getIntExtra("addTabId", 0));
		assertNotNull(merge.getParcelableArrayListExtra("todoList"));
	}

	// Back on the explanation leaves it at once
	@Test
	public void backLeavesTheExplanation() {
		Activity explainScreen = AppRun.launch(AlerExplainActivity.class, new Intent().putExtra("HTML5_ALERTID", "5"));
		explainScreen.onBackPressed();
		assertTrue(explainScreen.isFinishing());
	}

	// the server refuses (too frequent, or with its own message)
	@Test
	public void refusedCompletionShowsTheReason() {
		AdoptForAlertDetail activity = open(UNFINISHED, "N");

		backend.answer(CONFIRM, "{\"returnCode\":\"003\"}");
		AppRun.click(activity, R.id.alertDetailBtn0);
		click(AppRun.popup().getContentView(), R.id.confirmBtn);
		// Code 003 has a fixed frequency message. The toast is compared in the bracketed form that
		// AppRun.toast returns.
		assertEquals("[操作太频繁了，请稍后再试]", AppRun.toast());

		backend.answer(CONFIRM, "{\"returnCode\":\"20101\",\"returnAppSugMsg\":\"还没到时间\"}");
		// The popup is still open after the first refusal, so confirmBtn is tapped again without
		// reopening it. After the second refusal the popup is gone.
		click(AppRun.popup().getContentView(), R.id.confirmBtn);
		assertEquals("[还没到时间]", AppRun.toast());
		assertNull(AppRun.popup());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void afterAConflictTheOptimisationIsSentAndMainOpens() {
		AdoptForAlertDetail activity = open(UNFINISHED, "N");
		backend.answer(CONFIRM, "{\"returnCode\":\"000\",\"isConflict\":\"Y\",\"todoList\":[]}");

		AppRun.click(activity, R.id.alertDetailBtn0);
		click(AppRun.popup().getContentView(), R.id.confirmBtn);
		// isConflict Y brings up a second popup asking whether to view the adjusted reminders.
		View conflict = AppRun.popup().getContentView();
		assertTrue(AppRun.texts(conflict).toString(), AppRun.texts(conflict).contains("管家根据狗狗的情况调整了提醒，要现在查看吗？"));
		// optimization.htm is not called until the user answers that popup.
		assertNull(backend.last("api/optimization.htm"));

		// Even the conflict popup's cancel button sends the optimisation for dog d1.
		click(conflict, R.id.cancelBtn);
		BackendStandIn.Request optimise = backend.last("api/optimization.htm");
		assertEquals("POST", optimise.method);
		assertEquals("d1", optimise.param("dogId"));
		// Main gets the merged lists (task 0), then the screen leaves for Main as after any completion
		Intent main = AppRun.started(activity);
		Intent back = AppRun.started(activity);
		Intent merge = main.getIntExtra("task", -1) == 0 ? main : back;
		assertEquals(TabMainActivity.class.getName(), merge.getComponent().getClassName());
		assertEquals(0, merge.getIntExtra("task", -1));
		assertEquals(2, merge.getIntExtra("addTabId", 0));
		assertTrue(activity.isFinishing());
	}

	// a knowledge reminder shows its question and answer; "我知道了" completes it
	@Test
	public void knowledgeReminderShowsQuestionAndAnswerAndCompletesOnIKnow() {
		// Passing Y as the knowledge flag makes the screen show the content's description and
		// solution.
		AdoptForAlertDetail activity = open("{\"returnCode\":\"000\",\"title\":\"换季掉毛\",\"isFinished\":\"N\","
				+ "\"content\":{\"description\":\"为什么掉毛？\",\"solution\":\"换季正常\"}}", "Y");

		List<String> texts = AppRun.texts(activity);
		assertTrue(texts.toString(), texts.contains("为什么掉毛？") && texts.contains("换季正常"));
		// The knowledge button completes the reminder directly, with no confirm popup.
		AppRun.click(activity, R.id.knowledgeButton);

		BackendStandIn.Request confirm = backend.last(CONFIRM);
		assertNotNull(confirm);
		assertEquals("5", confirm.param("alertId"));
		assertTrue(activity.isFinishing());
	}

	private static void click(View root, int id) {
		root.findViewById(id).performClick();
		AppRun.settle();
	}

	/** Clicks the visible view showing exactly this text. */
	private static void clickText(View root, String text) {
		View view = find(root, text);
		assertNotNull(text, view);
		view.performClick();
		AppRun.settle();
	}

	/**
	 * A depth-first search that returns the first visible TextView whose text equals the string. A
	 * hidden view returns null before its children are visited, so its whole subtree is skipped.
	 */
	private static View find(View root, String text) {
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
}
