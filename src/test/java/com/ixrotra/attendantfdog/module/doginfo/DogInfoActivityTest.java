package com.ixrotra.attendantfdog.module.doginfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.integration.activity.AnimationIntegralActivity;
import com.ixrotra.attendantfdog.module.personal.activity.MyPersonalActivity;
import com.ixrotra.attendantfdog.module.personal.bean.MBaseDogModel;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.PhotoWallActivity;
import com.ixrotra.attendantfdog.ui.activity.TabMainActivity;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dog profile screen (view, avatar, sterilised, remove). */
@RunWith(RobolectricTestRunner.class)
public class DogInfoActivityTest {

	private BackendStandIn backend;

	@Before
	public void logInWithADog() {
		// Runs before the session is filled, so the login and current dog below belong to the run
		// this call starts.
		backend = AppRun.fresh();
		// Gson builds the login model from minimal JSON. Salt s1 feeds the sign checks, and
		// memberId m1 appears in paths such as api/v2/users/m1/dogs/d1.
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"}}", MLoginModel.class));
		// d1 is the current dog until a profile for another owned dog is opened.
		Session.getInstance().setCurDogAndSave(dog("d1", "旺财"), null);
	}

	@Test
	public void ownerSeesTheTappedOwnDogAndVisitorSeesTheTappedDogReadOnly() {
		// Position 1 taps 小黑 (d2), the second dog that ownerIntent puts in the owner's list.
		DogInfoActivity owner = launch(ownerIntent(1)).get();
		List<String> texts = AppRun.texts(owner);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("小黑", "帅哥", "柯基", "黑白", "2020-03-05", "双鱼座", "否", "删除狗狗")));
		// Opening an owned dog's profile moves the session's current dog from d1, set in
		// logInWithADog, to d2.
		assertEquals("d2", Session.getInstance().getCurDogId());
		// Dogs built by dog() leave the avatar unset, so a tap on the photo only gives the toast
		// asking the owner to upload one.
		AppRun.click(owner, R.id.dogPhotoView);
		assertEquals("[狗狗还没有头像，请主人赶紧点击旁边空白处上传吧!]", AppRun.toast());

		// The visitor intent is built by hand: the dog goes in as Gson JSON, and owner id m2
		// differs from the logged-in m1.
		Intent visit = new Intent(RuntimeEnvironment.getApplication(), DogInfoActivity.class);
		MBaseDogModel other = dog("d7", "豆豆");
		other.setBirthDesc("3岁");
		visit.putExtra(DogInfoActivity.KEY_DOG_INFO, new Gson().toJson(other));
		visit.putExtra(DogInfoActivity.KEY_OWNER_ID, "m2");
		DogInfoActivity visitor = launch(visit).get();
		texts = AppRun.texts(visitor);
		// The visited dog's birthDesc is shown, and the delete button text is absent.
		assertTrue(texts.toString(), texts.contains("豆豆") && texts.contains("3岁") && !texts.contains("删除狗狗"));
		// In read-only mode, taps on the name and on the remove view must start no screen and open
		// no dialog.
		AppRun.click(visitor, R.id.dogNickName);
		AppRun.click(visitor, R.id.removeDog);
		assertNull(AppRun.started(visitor));
		assertNull(AppRun.dialog());
	}

	// Native graphics: the screen shows the cropped picture through ImageDecoder
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newAvatarIsCroppedUploadedAndSentToTheBackend() throws Exception {
		// Answer for the avatar update; its score 3 must come back as the score extra of the
		// animation intent.
		backend.answer("api/v2/users/m1/dogs/d1", "{\"returnCode\":\"000\",\"score\":3}");
		ActivityController<DogInfoActivity> controller = launch(ownerIntent());
		DogInfoActivity activity = controller.get();
		AppRun.click(activity, R.id.dogPhoto);
		// The photo tap opens a popup. Its album button starts the photo wall and tells it which
		// broadcast action to answer on.
		AppRun.popup().getContentView().findViewById(R.id.albumBtn).performClick();
		Intent wall = AppRun.started(activity);
		assertEquals(PhotoWallActivity.class.getName(), wall.getComponent().getClassName());
		assertEquals("com.ixrotra.attendantfdog.DOG_INFO", wall.getStringExtra("callBackAction"));

		// Plays the photo wall's reply: an intent on the callback action with code 100 and the
		// temp JPEG's path, delivered through controller.newIntent.
		Intent picked = new Intent(wall.getStringExtra("callBackAction"));
		picked.putExtra("code", 100);
		picked.putStringArrayListExtra("paths", new ArrayList<>(java.util.Collections.singletonList(picture().getPath())));
		controller.newIntent(picked);
		Intent crop = AppRun.started(activity);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A RESULT_OK reply to the crop request with an empty intent lets the screen go on.
		// Settling then lets the upload and the PUT finish.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
		AppRun.settle();

		// Only the prefix of the remote path is fixed: member m1, then dog d1. The rest of the
		// file name varies, so a prefix match is used.
		assertTrue(backend.requests().toString(), uploaded("/petcare-img/dog/m1_d1_"));
		BackendStandIn.Request update = backend.last("api/v2/users/m1/dogs/d1");
		assertEquals("PUT", update.method);
		// The avatar sent in the PUT body must also become the session's current dog avatar.
		String avatar = new Gson().fromJson(update.body, MBaseDogModel.class).getAvatar();
		assertTrue(avatar, avatar.startsWith("/dog/m1_d1_") && avatar.endsWith(".jpg"));
		assertEquals(avatar, Session.getInstance().getCurDogAvatar());
		assertEquals("[提交成功]", AppRun.toast());
		// The upload-success animation is started after the success toast.
		Intent anim = AppRun.started(activity);
		assertEquals(AnimationIntegralActivity.class.getName(), anim.getComponent().getClassName());
		assertEquals("anim_upload_success", anim.getStringExtra("integral_type"));
		assertEquals(3, anim.getIntExtra("score", 0));
	}

	// On the second of the owner's two dogs
	@Test
	public void markingSterilisedSendsTheSignedChangeOnceAndThenRefusesChanges() throws Exception {
		DogInfoActivity activity = launch(ownerIntent(1)).get();
		AppRun.click(activity, R.id.dogIsSterilizer);
		// Choosing yes in the popup opens a confirmation dialog before anything is sent.
		AppRun.popup().getContentView().findViewById(R.id.yesBtn).performClick();
		Dialog confirm = AppRun.dialog();
		assertTrue(AppRun.texts(confirm.getWindow().getDecorView()).contains("设为已绝育后就不能再修改了，确定吗？"));
		((android.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Settle after the positive button so the POST and its answer complete before the request
		// is read.
		AppRun.settle();

		BackendStandIn.Request request = backend.last("api/setdoginfoV9.htm");
		assertEquals("POST", request.method);
		assertEquals("d2", request.param("dogId"));
		assertEquals("m1", request.param("memberId"));
		// dogInfo carries only the changed field.
		assertEquals("{\"isNosex\":\"Y\"}", request.param("dogInfo"));
		// Expected sign: names and values joined in name order (dogId, dogInfo, memberId),
		// followed by the salt s1 in braces, then hashed by md5 below.
		assertEquals(md5("dogIdd2dogInfo{\"isNosex\":\"Y\"}memberIdm1{s1}"), request.param("sign"));
		assertEquals("是", ((TextView) activity.findViewById(R.id.dogIsSterilizerValue)).getText().toString());
		assertTrue(Session.getInstance().getCurDog2().isIsSterilized());

		// Once sterilised, a second tap is refused. The toast is read straight from ShadowToast
		// rather than through AppRun.toast.
		AppRun.click(activity, R.id.dogIsSterilizer);
		assertEquals("这一项不能修改哦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void removingTheDogAsksFirstThenSendsTheSignedDeleteAndGoesHome() throws Exception {
		// The answer has returnCode 000 but isSuccess false. The delete must still count as
		// failed: a toast is shown and no screen is started.
		backend.answer("api/deletedog.htm", "{\"returnCode\":\"000\",\"isSuccess\":false}");
		DogInfoActivity activity = launch(ownerIntent()).get();
		AppRun.click(activity, R.id.removeDog);
		assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("主人主人，真的要把我们所有的回忆都删除么？你给我写的日志，我的成长历程等等信息都会被删除哦~"));
		tapButton(AppRun.dialog(), "确定");
		assertEquals("[删除失败]", AppRun.toast());
		assertNull(AppRun.started(activity));

		// The second answer sets isSuccess to true. backend.last then reads the later of the two
		// delete requests.
		backend.answer("api/deletedog.htm", "{\"returnCode\":\"000\",\"isSuccess\":true,\"dogName\":\"旺财\"}");
		AppRun.click(activity, R.id.removeDog);
		tapButton(AppRun.dialog(), "确定");
		BackendStandIn.Request request = backend.last("api/deletedog.htm");
		assertEquals("POST", request.method);
		assertEquals("d1", request.param("dogId"));
		// Same signing rule as above with dogId d1 and memberId m1 and no dogInfo:
		// dogIdd1memberIdm1 followed by {s1}.
		assertEquals(md5("dogIdd1memberIdm1{s1}"), request.param("sign"));
		Intent main = AppRun.started(activity);
		assertEquals(TabMainActivity.class.getName(), main.getComponent().getClassName());
		// Home is asked to refresh its to-do task, the current dog is cleared, and the profile
		// finishes.
		assertEquals(TabMainActivity.TASK_REFRESH_TODO, main.getIntExtra("task", -1));
		assertNull(Session.getInstance().getCurDogId());
		assertTrue(activity.isFinishing());
	}

	/**
	 * Fixed sex, breed, colours, constellation and birth time, with the avatar left unset; only id
	 * and name vary. The profile texts asserted in the first test come from these values.
	 */
	public static MBaseDogModel dog(String id, String name) {
		MBaseDogModel dog = new MBaseDogModel();
		dog.setId(id);
		dog.setNickname(name);
		dog.setSex("M");
		dog.setBreed("柯基");
		dog.setHairColor("黑白");
		dog.setHairColorDesc("黑白");
		dog.setConstellation("双鱼座");
		dog.setBirth(1583366400000L);
		return dog;
	}

	/** As the owner's dog list in MyPersonalActivity starts it: a tap on 旺财, the first of the member's two dogs. */
	public static Intent ownerIntent() {
		return ownerIntent(0);
	}

	static Intent ownerIntent(int position) {
		AppRun.backend().answer("api/v2/persons", "{\"returnCode\":\"000\",\"data\":{\"user\":{\"memberId\":\"m1\",\"dogList\":"
				+ new Gson().toJson(java.util.Arrays.asList(dog("d1", "旺财"), dog("d2", "小黑"))) + "}}}");
		MyPersonalActivity personal = AppRun.launch(MyPersonalActivity.class, null);
		RecyclerView dogs = (RecyclerView) personal.findViewById(R.id.dog_recycler);
		// Scroll and settle first so the holder is laid out; findViewHolderForAdapterPosition
		// gives null for positions with no view.
		dogs.scrollToPosition(position);
		AppRun.settle();
		dogs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.picItem).performClick();
		return AppRun.started(personal);
	}

	public static ActivityController<DogInfoActivity> launch(Intent intent) {
		ActivityController<DogInfoActivity> controller = Robolectric.buildActivity(DogInfoActivity.class, intent).setup();
		AppRun.settle();
		return controller;
	}

	private static File picture() throws Exception {
		// An 8x8 black RGB JPEG in a temp file gives the photo wall reply a real picture to
		// decode.
		File file = File.createTempFile("dog", ".jpg");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** Whether the picture went to the UpYun stand-in under the given remote path start. */
	private boolean uploaded(String remotePathStart) {
		// Scans every recorded request. The first PUT whose path contains the prefix and whose
		// body is non-empty counts.
		for (BackendStandIn.Request request : backend.requests()) {
			if ("PUT".equals(request.method) && request.path.contains(remotePathStart) && request.body.length() > 0) return true;
		}
		return false;
	}

	private static void tapButton(Dialog dialog, String text) {
		// The delete dialog's buttons are found by their label. Settling afterwards lets the
		// delete request complete.
		findButton(dialog.getWindow().getDecorView(), text).performClick();
		AppRun.settle();
	}

	/**
	 * Depth-first search that returns the first Button whose text equals text. It returns null if
	 * there is none, so performClick in tapButton then throws.
	 */
	private static View findButton(View root, String text) {
		if (root instanceof Button && text.equals(((Button) root).getText().toString())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findButton(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static String md5(String text) throws Exception {
		// Signum 1 makes BigInteger read the digest as positive. %032x keeps leading zeros, so the
		// result is always 32 lowercase hex digits.
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
