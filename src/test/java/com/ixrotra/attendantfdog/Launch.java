package com.ixrotra.attendantfdog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.AppStartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;


/**
 * The start command (README): starts the backend stand-in with the answers of -Dlaunch.data (a folder holding
 * answers.json, a map from path end to JSON answer), launches the manifest's launcher screen in the Robolectric host,
 * advances the clock, follows each activity that starts, and for each screen writes target/screens/N-Name.png and
 * prints its visible texts. Not run by the test suite (run it with mvn -q test -Dtest=Launch).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		BackendStandIn backend = AppRun.backend();
		String data = System.getProperty("launch.data");
		if (data != null) {
			String json = new String(Files.readAllBytes(new File(data, "answers.json").toPath()), StandardCharsets.UTF_8);
			for (Map.Entry<String, JsonElement> e : new Gson().fromJson(json, JsonObject.class).entrySet()) {
				backend.answer(e.getKey(), e.getValue().toString());
			}
		}
		Activity screen = AppRun.launch(AppStartupActivity.class, null);
		int steps = Integer.getInteger("launch.screens", 3);
		for (int n = 1; screen != null && n <= steps; n++) {
			AppRun.advance(5000);
			show(n, screen);
			Intent next = AppRun.started(screen);
			if (next == null || next.getComponent() == null) break;
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			screen = AppRun.launch(type, next);
		}
		for (BackendStandIn.Request request : backend.requests()) System.out.println("request: " + request);
	}

	/** Prints the screen, and a popup over it; taps the popup's button whose text -Dlaunch.tap names (同意 by default). */
	private static void show(int n, Activity screen) throws Exception {
		File png = AppRun.screenshot(screen, n + "-" + screen.getClass().getSimpleName());
		System.out.println("screen " + n + ": " + screen.getClass().getName() + " (" + png + ")");
		for (String text : AppRun.texts(screen)) System.out.println("  " + text);
		PopupWindow popup = AppRun.popup();
		if (popup == null) return;
		System.out.println("popup over screen " + n + ":");
		for (String text : AppRun.texts(popup.getContentView())) System.out.println("  " + text);
		View button = find(popup.getContentView(), System.getProperty("launch.tap", "同意"));
		if (button != null) {
			System.out.println("tap: " + ((TextView) button).getText());
			button.performClick();
			AppRun.settle();
		}
	}

	private static View find(View view, String text) {
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
