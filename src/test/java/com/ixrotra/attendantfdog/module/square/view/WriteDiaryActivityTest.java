/*
 * Tests the diary editor. A topic comes back from the topic picker as a result. A location comes
 * from the static AMapLocationClient fix. Photos come back through onNewIntent with a paths list.
 * Submitting from the menu posts writedairyV9 with a sign that the test recomputes with md5().
 * Photos are uploaded before the diary, whose pics then name the uploaded paths. Empty content is
 * refused on the device, and a server refusal shows returnAppSugMsg and keeps the screen open. The
 * login model's memberId, current dog and salt all feed the request and its sign.
 */
package com.ixrotra.attendantfdog.module.square.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WriteDiaryActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		Session.getInstance().saveLoginModel(new Gson().fromJson(
				"{\"user\":{\"memberId\":\"m1\"},\"curDog\":{\"id\":\"d1\",\"nickname\":\"豆豆\"},\"salt\":\"s9\"}", MLoginModel.class));
	}

	@After
	public void noFix() {
		// The location fix is static, so it is cleared after each test to keep it out of the next
		// one.
		AMapLocationClient.setLocation(null);
	}

	@Test
	public void writesPrivateDiaryWithTopicAndLocation() throws Exception {
		AMapLocationClient.setLocation(new AMapLocation(31.2, 121.5, "上海市徐汇区", "上海"));
		WriteDiaryActivity activity = AppRun.launch(WriteDiaryActivity.class, null);

		EditText content = (EditText) activity.findViewById(R.id.diaryContent);
		content.setText("今天去");
		// The topic is inserted at the cursor, placed here at the end of the three characters,
		// which gives 今天去#遛狗#.
		content.setSelection(3);
		AppRun.click(activity, R.id.topicBtn);
		Intent picker = AppRun.started(activity);
		assertEquals(TopicNameListActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("topic_name", "#遛狗#"));
		assertEquals("今天去#遛狗#", content.getText().toString());

		AppRun.click(activity, R.id.locationTv);
		assertEquals("上海市徐汇区", ((TextView) activity.findViewById(R.id.locationTv)).getText().toString());
		// Clicking the checkbox turns the diary private, so isPublic is N. Without this click the
		// second test sends Y.
		AppRun.click(activity, R.id.publicCb);
		backend.answer("api/writedairyV9.htm", "{\"returnCode\":\"000\"}");
		shadowOf(activity).clickMenuItem(R.id.submitText);
		AppRun.settle();

		BackendStandIn.Request write = backend.last("api/writedairyV9.htm");
		assertEquals("POST", write.method);
		assertEquals("今天去#遛狗#", write.param("content"));
		assertEquals("N", write.param("isPublic"));
		assertEquals("[]", write.param("pics"));
		assertEquals("上海市徐汇区", write.param("locationDesc"));
		// geoCoordinate puts 121.5 before 31.2, the reverse of the order given to AMapLocation.
		assertEquals("121.5,31.2", write.param("geoCoordinate"));
		assertEquals("d1", write.param("dogId"));
		// The sign covers content, dogId, dogName, isPublic, memberId and pics in key order, each
		// written as key then value, with the salt s9 in braces at the end. locationDesc and
		// geoCoordinate are not part of it.
		assertEquals(md5("content今天去#遛狗#dogIdd1dogName豆豆isPublicNmemberIdm1pics[]{s9}"), write.param("sign"));
		assertEquals(NewsModuleFragment.RESULT_WRITE_DIARY_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	// chosen photos are uploaded first, then the diary names them
	@Test
	public void uploadsChosenPhotosBeforeTheDiary() throws Exception {
		// The controller is kept so that the photo result can be delivered with newIntent, as the
		// photo wall does through the WRITE_DIARY action.
		ActivityController<WriteDiaryActivity> controller = Robolectric.buildActivity(WriteDiaryActivity.class).setup();
		WriteDiaryActivity activity = controller.get();
		AppRun.click(activity, R.id.addPicBtn);
		Intent wall = AppRun.started(activity);
		assertEquals(PhotoWallActivity.class.getName(), wall.getComponent().getClassName());
		assertEquals("com.ixrotra.attendantfdog.WRITE_DIARY", wall.getStringExtra("callBackAction"));
		assertEquals(9, wall.getIntExtra("mode", 0));

		File photo = File.createTempFile("dog", ".jpg");
		photo.deleteOnExit();
		ArrayList<String> paths = new ArrayList<>();
		paths.add(photo.getPath());
		controller.newIntent(new Intent("com.ixrotra.attendantfdog.WRITE_DIARY").putStringArrayListExtra("paths", paths));
		// One chosen path gives one thumbnail in the pictures row.
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.picsLayout)).getChildCount());

		AppRun.type(activity, R.id.diaryContent, "看我的新照片");
		shadowOf(activity).clickMenuItem(R.id.submitText);
		AppRun.settle();
		BackendStandIn.Request upload = backend.last("petcare-img");
		assertEquals("POST", upload.method);
		assertEquals(photo.getName(), upload.param("file"));
		BackendStandIn.Request write = backend.last("api/writedairyV9.htm");
		// The diary names each upload as /diary/ followed by the member id, an underscore and the
		// file name.
		assertEquals("[\"/diary/m1_" + photo.getName() + "\"]", write.param("pics"));
		assertEquals("Y", write.param("isPublic"));
	}

	// an empty diary is refused here, a refused diary shows the server's message and stays open
	@Test
	public void emptyOrRefusedDiaryStaysOpen() {
		WriteDiaryActivity activity = AppRun.launch(WriteDiaryActivity.class, null);
		shadowOf(activity).clickMenuItem(R.id.submitText);
		AppRun.settle();
		assertEquals("[内容不能为空]", AppRun.toast());
		assertNull(backend.last("api/writedairyV9.htm"));

		// returnCode 301 is a refusal, and its returnAppSugMsg becomes the toast.
		backend.answer("api/writedairyV9.htm", "{\"returnCode\":\"301\",\"returnAppSugMsg\":\"含有敏感词\"}");
		AppRun.type(activity, R.id.diaryContent, "汪汪");
		shadowOf(activity).clickMenuItem(R.id.submitText);
		AppRun.settle();
		assertEquals("[含有敏感词]", AppRun.toast());
		assertTrue(!activity.isFinishing());
	}

	private static String md5(String text) throws Exception {
		// BigInteger with signum 1 reads the digest as positive. %032x restores leading zeros, so
		// the hash always has 32 hex digits.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}
}
