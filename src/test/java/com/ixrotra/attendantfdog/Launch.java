package com.ixrotra.attendantfdog;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.activity.AppStartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
			screen = Robolectric.buildActivity(type, next).setup().get();
			AppRun.settle();
		}
		for (BackendStandIn.Request request : backend.requests()) System.out.println("request: " + request);
	}

	private static void show(int n, Activity screen) throws Exception {
		File png = AppRun.screenshot(screen, n + "-" + screen.getClass().getSimpleName());
		System.out.println("screen " + n + ": " + screen.getClass().getName() + " (" + png + ")");
		for (String text : AppRun.texts(screen)) System.out.println("  " + text);
	}
}
