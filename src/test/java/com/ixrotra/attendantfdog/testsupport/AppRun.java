package com.ixrotra.attendantfdog.testsupport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;
import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app's screens under Robolectric against the backend stand-in (one per test JVM). */
public final class AppRun {

	private static BackendStandIn backend;

	private AppRun() {
	}

	/** The backend stand-in, started once and pointed at by the app's address settings; answers reset. */
	public static synchronized BackendStandIn backend() {
		if (backend == null) {
			try {
				backend = new BackendStandIn();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			backend.useForApp();
		}
		return backend;
	}

	/** The stand-in with no answers or records, and nobody logged in: the app's singletons outlive a test. */
	public static BackendStandIn fresh() {
		BackendStandIn stand = backend();
		stand.reset();
		Session.getInstance().logout();
		// nineoldandroids keeps its running animations and their frame Handler per thread, and every test runs on
		// the same main thread with a new main looper: start each test with none, or no animation ends.
		for (String name : new String[] {"sAnimationHandler", "sAnimations", "sPendingAnimations", "sDelayedAnims", "sEndingAnims", "sReadyAnims"}) {
			try {
				Field field = ValueAnimator.class.getDeclaredField(name);
				field.setAccessible(true);
				((ThreadLocal<?>) field.get(null)).remove();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		// The screens of earlier tests are never paused or destroyed, so the chat stand-in would still hand them its
		// events and group changes.
		try {
			Field listeners = EMChatManager.class.getDeclaredField("eventListeners");
			listeners.setAccessible(true);
			((Map<?, ?>) listeners.get(EMChatManager.getInstance())).clear();
			Field groupListeners = EMGroupManager.class.getDeclaredField("groupChangeListeners");
			groupListeners.setAccessible(true);
			((List<?>) groupListeners.get(EMGroupManager.getInstance())).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return stand;
	}

	/** Leaves the session as a login does: the login model of the given member saved in Session. */
	public static void logIn(String memberId) {
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"memberId\":\"" + memberId + "\",\"user\":{\"memberId\":\"" + memberId + "\"}}", MLoginModel.class));
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		BackendStandIn stand = backend();
		ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
		T activity;
		// On a device the screen's first frame (its layout and options menu) comes before any answer of the network.
		stand.hold(true);
		try {
			activity = controller.setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		} finally {
			stand.hold(false);
		}
		settle();
		return activity;
	}

	/** Lets the HTTP answers arrive and their handlers run on the main looper: at least a second, and until no
	 * request has come for half a second with the main looper idle (five seconds at most). */
	public static void settle() {
		BackendStandIn stand = backend();
		int seen = stand.requests().size();
		int quiet = 0;
		for (int i = 0; i < 200 && (i < 40 || quiet < 20); i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			int now = stand.requests().size();
			if (now != seen || !shadowOf(Looper.getMainLooper()).isIdle()) {
				seen = now;
				quiet = 0;
			} else {
				quiet++;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void advance(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
		settle();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	/** The next activity the given one started, or null. */
	public static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The texts of the visible TextViews under the activity's window, in order. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	/** The popup window shown last if it is still showing, else null. */
	public static PopupWindow popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	/** The dialog shown last if it is still showing, else null. */
	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The text of the last toast, plain or with a custom view, or null. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) return null;
		if (toast.getView() != null && !texts(toast.getView()).isEmpty()) return texts(toast.getView()).toString();
		return ShadowToast.getTextOfLatestToast();
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) out.add(text.toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}

	/** Draws the activity's window into target/screens/name.png (needs @GraphicsMode(NATIVE)). */
	public static File screenshot(Activity activity, String name) throws IOException {
		return screenshot(activity.getWindow().getDecorView(), name);
	}

	public static File screenshot(View root, String name) throws IOException {
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
