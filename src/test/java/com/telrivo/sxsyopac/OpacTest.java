/*
 * Gives the app's Robolectric tests their fixture and helpers. Each helper that starts or clicks
 * through a screen ends with settle, which waits until the app's request threads have ended and
 * the main looper is idle, so every assertion sees finished results. Recorder implements the
 * request callbacks and keeps what they were given.
 */
package com.telrivo.sxsyopac;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telrivo.sxsyopac.activity.data.Tool;
import com.telrivo.sxsyopac.service.ConnSwitch;
import com.telrivo.sxsyopac.service.SetUI;
import com.telrivo.sxsyopac.setting.AppSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import opac.OpacServer;

/**
 * Starts a new stub server for each test and points the service address setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OpacTest {
	protected OpacServer server;
	protected String address;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; the trailing slash lets tests append request
		// paths to address.
		server = OpacServer.start(0);
		address = "http://127.0.0.1:" + server.getPort() + "/";
		// The AppSetting singleton lives in a static field that can outlast one test, so it is
		// cleared before the preference is written; the next getAppsetting then starts from the
		// saved preferences, as savedSettingsAreReadAfterARestart shows.
		resetSetting();
		prefs().putString("commonServiceAddress", address).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	public static void settle() throws Exception {
		// Up to 1000 rounds with a 10 ms sleep, so it gives up after roughly ten seconds. A round
		// counts as busy any live thread whose class name starts with ConnSwitch's, nested classes
		// included; replies those threads post only run on a later idle, hence the repeat.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				busy |= thread.getClass().getName().startsWith(ConnSwitch.class.getName());
			}
			if (!busy && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("requests still running");
	}

	public static SharedPreferences.Editor prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("AppSetting", 0).edit();
	}

	public static void resetSetting() throws Exception {
		Field field = AppSetting.class.getDeclaredField("appsetting");
		field.setAccessible(true);
		field.set(null, null);
	}

	public static Activity startMain() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<Activity> main = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		// Advances the main looper's clock by two seconds so work the launch posted with a delay
		// runs before settling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		settle();
		return activity;
	}

	public static Activity startLoggedIn(String rdid, String password) throws Exception {
		// Committed before launch so the new main screen finds the credentials as it starts.
		prefs().putBoolean("user_autologin", true).putString("RDID", rdid).putString("RDPassword", password).commit();
		return startMain();
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	public static <T extends Activity> T startNext(Activity activity, Class<T> type) throws Exception {
		// Takes one started intent from the shadow's queue, so it is not seen again; with none,
		// intent is null and the next line throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	public static int login(String rdid, String password) throws Exception {
		AppSetting.getAppsetting().setActivity(Robolectric.setupActivity(Activity.class));
		Recorder<Object> recorder = new Recorder<Object>();
		Tool.login(RuntimeEnvironment.getApplication(), rdid, null, password, recorder);
		settle();
		// Stays -1 if no outcome is reported; the tests see 0 when accepted, 1 when refused and 2
		// when the server cannot be reached.
		return recorder.event;
	}

	public static void click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		settle();
	}

	public static void answer(int button) throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		settle();
	}

	public static void passResult(Activity parent, Activity child) throws Exception {
		// The child's start intent identifies the parent's request, so the parent receives the
		// child's result code, with no data.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
		settle();
	}

	public static TextView view(Activity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	public static String text(Activity activity, int id) {
		return view(activity, id).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static class Recorder<T> implements ConnSwitch.ConnCallBack<T>, SetUI {
		public final List<String> events = new ArrayList<String>();
		public T result;
		public int event = -1;

		@Override
		public void connretrun(T request) {
			result = request;
			events.add(Looper.myLooper() == Looper.getMainLooper() ? "result" : "result off the main thread");
		}

		@Override
		public void listcount(int count) {
			events.add("count " + count);
		}

		@Override
		public void connError(String e) {
			events.add("error " + e);
		}

		@Override
		public void updateUI(int event) {
			this.event = event;
		}
	}
}
