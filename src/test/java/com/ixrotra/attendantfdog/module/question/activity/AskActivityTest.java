/*
 * Covers AskActivity, reached either through TypeSelectActivity or launched directly. The user is
 * m1, with dog d1 and salt s1, and api/getDogPhysicalCondition.htm answers with 20 available
 * credit and the dog's details. Submitting goes through the submitText menu item. The tests check
 * the signed POST to api/submitQuestionV11.htm, local refusals that send nothing, the server's
 * refusal message, and that a picked picture is uploaded before the question goes out with its
 * remote path.
 */
package com.ixrotra.attendantfdog.module.question.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.question.view.TypeSelectActivity;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking a question, with the category picked first, the dog's details and offered credit. */
@RunWith(RobolectricTestRunner.class)
public class AskActivityTest {

	/**
	 * The credit of 20 is the ceiling for offered credit, so 5 is accepted and 21 refused.
	 * immuneInfo flows into the intent that TypeSelectActivity builds.
	 */
	private static final String CONDITION = "{\"returnCode\":\"000\",\"credit\":20,\"dogInfo\":{\"id\":\"d1\",\"name\":\"旺财\","
			+ "\"breedDesc\":\"柯基\",\"ageDesc\":\"2岁\"},\"physicalCondition\":{\"immuneInfo\":\"已免疫\"}}";

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		Session.getInstance().saveLoginModel(new Gson().fromJson(
				"{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"},\"curDog\":{\"id\":\"d1\"}}", MLoginModel.class));
		// Registered before every test, because both the type picker and AskActivity read this
		// endpoint.
		backend.answer("api/getDogPhysicalCondition.htm", CONDITION);
	}

	private static String md5(String text) throws Exception {
		// BigInteger(1, ...) reads the digest as positive, and %032x puts back any leading zeros
		// BigInteger drops, giving the 32 lowercase hex characters the sign parameter is compared
		// to.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}

	@Test
	public void pickedCategoryAndDogGoIntoTheSignedQuestion() throws Exception {
		TypeSelectActivity select = AppRun.launch(TypeSelectActivity.class, new Intent().putExtra(TypeSelectActivity.EXTRA_SEARCH, "不吃饭"));
		// Picking the disease category passes type "D" to AskActivity, and it is then sent as the
		// tag parameter.
		AppRun.click(select, R.id.disease);
		Intent toAsk = AppRun.started(select);
		assertEquals(AskActivity.class.getName(), toAsk.getComponent().getClassName());
		assertEquals("D", toAsk.getStringExtra("type"));
		assertEquals("d1", toAsk.getStringExtra("dogId"));
		assertEquals("已免疫", toAsk.getStringExtra("immuneinfo"));

		AskActivity ask = AppRun.launch(AskActivity.class, toAsk);
		assertEquals("GET", backend.last("api/getDogPhysicalCondition.htm").method);
		List<String> texts = AppRun.texts(ask);
		// The dog line comes from the condition answer: name, breed and age separated by two
		// spaces, then the immune info on a new line.
		assertTrue(texts.toString(), texts.contains("不吃饭") && texts.contains("可用积分：20") && texts.contains("旺财  柯基  2岁\n已免疫"));
		AppRun.type(ask, R.id.creditEdit, "5");
		backend.answer("api/submitQuestionV11.htm", "{\"returnCode\":\"000\"}");
		shadowOf(ask).clickMenuItem(R.id.submitText);
		AppRun.settle();

		BackendStandIn.Request request = backend.last("api/submitQuestionV11.htm");
		assertEquals("POST", request.method);
		assertEquals("不吃饭", request.param("question"));
		assertEquals("D", request.param("tag"));
		assertEquals("5", request.param("credit"));
		assertEquals("d1", request.param("dogId"));
		assertTrue(request.param("dogInfo"), request.param("dogInfo").contains("\"name\":\"旺财\""));
		// The expected sign is the MD5 of each parameter name followed by its value, names in
		// alphabetical order, then the salt s1 in braces. An empty value such as chatgroupId adds
		// only its name.
		assertEquals(md5("chatgroupIdcredit5dogIdd1dogInfomemberIdm1physicalConditionpics[]question不吃饭tagD{s1}"), request.param("sign"));
		assertEquals("[提问成功]", AppRun.toast());
		assertTrue(ask.isFinishing());
	}

	// empty text and credit above the available amount are refused; a refused question shows the server's message
	@Test
	public void refusesEmptyTextAndTooMuchCreditAndShowsServerMessage() {
		// Launched with no extras, so no category and no query text are set.
		AskActivity ask = AppRun.launch(AskActivity.class, new Intent());
		shadowOf(ask).clickMenuItem(R.id.submitText);
		assertEquals("[内容不能为空]", AppRun.toast());
		AppRun.type(ask, R.id.askContent, "怎么训练");
		AppRun.type(ask, R.id.creditEdit, "21");
		shadowOf(ask).clickMenuItem(R.id.submitText);
		AppRun.settle();
		// 21 exceeds the 20 available credit, so the check fails on the device and nothing is
		// posted.
		assertEquals("[积分不足]", AppRun.toast());
		assertNull(backend.last("api/submitQuestionV11.htm"));

		// With the credit emptied the question is sent: the empty credit goes out as "0", and with
		// no category the tag is "O".
		AppRun.type(ask, R.id.creditEdit, "");
		backend.answer("api/submitQuestionV11.htm", "{\"returnCode\":\"101\",\"returnAppSugMsg\":\"提问太频繁\"}");
		shadowOf(ask).clickMenuItem(R.id.submitText);
		AppRun.settle();
		assertEquals("O", backend.last("api/submitQuestionV11.htm").param("tag"));
		assertEquals("0", backend.last("api/submitQuestionV11.htm").param("credit"));
		// A returnCode other than "000" shows the server's returnAppSugMsg as the toast.
		assertEquals("[提问太频繁]", AppRun.toast());
	}

	// picked pictures are uploaded to UpYun first and the question carries their remote paths
	@Test
	public void picturesAreUploadedBeforeTheQuestionIsSent() throws Exception {
		AskActivity ask = AppRun.launch(AskActivity.class, new Intent().putExtra("query", "皮肤红"));
		AppRun.click(ask, R.id.addPicBtn);
		Intent wall = AppRun.started(ask);
		assertEquals(PhotoWallActivity.class.getName(), wall.getComponent().getClassName());
		// picNo is 0 because no picture has been picked yet.
		assertEquals(0, wall.getIntExtra("picNo", -1));

		// A real temporary file, so the upload step has a file to read.
		File picture = File.createTempFile("skin", ".jpg");
		// Pictures picked on the photo wall come back through onNewIntent as the "paths" string
		// list.
		ask.onNewIntent(new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(picture.getPath()))));
		shadowOf(ask).clickMenuItem(R.id.submitText);
		AppRun.settle();

		assertNotNull(backend.last("upyun/petcare-img"));
		BackendStandIn.Request request = backend.last("api/submitQuestionV11.htm");
		// The remote path is "/question/", the member id, "_" and the local file name, sent as a
		// JSON array string.
		assertEquals("[\"/question/m1_" + picture.getName() + "\"]", request.param("pics"));
	}
}
