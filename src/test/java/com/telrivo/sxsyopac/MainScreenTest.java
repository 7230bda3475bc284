/*
 * Robolectric tests of the main screen against a server at the configured address. They cover
 * start-up visibility, the login gate in front of personal zone, resources and capture, and
 * auto-login. They also cover the settings round-trip through AppSetting, the TV and service web
 * pages, voice search and the quit confirmation. Each test drives real views through OpacTest
 * helpers, then checks visibility, toasts, AppSetting state and the next started activity.
 */
package com.telrivo.sxsyopac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.telrivo.sxsyopac.activity.AppSettingActivity;
import com.telrivo.sxsyopac.activity.CaptureWebViewActivity;
import com.telrivo.sxsyopac.activity.ResourcesActivity;
import com.telrivo.sxsyopac.activity.SXMainActivity;
import com.telrivo.sxsyopac.activity.UserZoneActivity;
import com.telrivo.sxsyopac.activity.WebViewActivtiy;
import com.telrivo.sxsyopac.setting.AppSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

public class MainScreenTest extends OpacTest {

	@Test
	public void startShowsTheMainViewAfterTheIndex() throws Exception {
		Activity main = startMain();
		assertFalse(main.findViewById(R.id.opacmain_index).isShown());
		assertFalse(main.findViewById(R.id.opacmain_login).isShown());
		for (int id : new int[] { R.id.searchWord, R.id.doSearch, R.id.docognizer, R.id.setting, R.id.userzone,
				R.id.newbooks, R.id.libNews, R.id.sxtv, R.id.resources, R.id.caputre }) {
			assertTrue(main.findViewById(id).isShown());
		}
	}

	@Test
	public void gatedEntriesAskForLoginFirst() throws Exception {
		Activity main = startMain();
		View login = main.findViewById(R.id.opacmain_login);
		// Personal zone is gated, so clicking it before login shows a toast and the login panel.
		click(main, R.id.userzone);
		assertEquals("请先登录再使用个人空间", toast());
		assertTrue(login.isShown());
		// Cancel returns to the main panel. The back key also closes the login panel, checked
		// after opening it from capture.
		click(main, R.id.login_cancel);
		assertTrue(main.findViewById(R.id.opacmain_main).isShown());
		click(main, R.id.caputre);
		assertTrue(login.isShown());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(login.isShown());
		click(main, R.id.resources);
		// Submitting without a password gives one message and a wrong password another. The panel
		// stays until the correct pair is entered.
		view(main, R.id.login_rdid).setText("0001");
		click(main, R.id.login_submit);
		assertEquals("请输入借书证号和密码", toast());
		view(main, R.id.login_password).setText("000000");
		click(main, R.id.login_submit);
		assertEquals("借书证号或密码错误", toast());
		assertTrue(login.isShown());
		view(main, R.id.login_password).setText("111111");
		click(main, R.id.login_submit);
		assertTrue(main.findViewById(R.id.opacmain_main).isShown());
		// A successful login also fills the current-overdue list, which holds two loans with this
		// test data.
		assertEquals(2, AppSetting.getAppsetting().getOverdueNow().size());
		// Once logged in, personal zone starts UserZoneActivity directly.
		click(main, R.id.userzone);
		startNext(main, UserZoneActivity.class);
	}

	@Test
	public void autoLoginFollowsTheSetting() throws Exception {
		// Starting logged in fills the reader and sets ID_CanUse. With user_autologin stored
		// false, a fresh start leaves ID_CanUse false.
		startLoggedIn("0001", "111111");
		assertEquals("张明", AppSetting.getAppsetting().getReader().getRdName());
		assertTrue(AppSetting.getAppsetting().getID_CanUse());
		resetSetting();
		// Uses the same key that AppSetting.setActivity reads, and commit makes it stored before
		// startMain.
		prefs().putBoolean("user_autologin", false).commit();
		startMain();
		assertFalse(AppSetting.getAppsetting().getID_CanUse());
	}

	@Test
	public void settingsScreenSavesWhatAppSettingReads() throws Exception {
		Activity main = startMain();
		click(main, R.id.setting);
		// The settings activity is built from the intent main actually started, so it sees
		// whatever extras main passed.
		ActivityController<AppSettingActivity> controller = Robolectric.buildActivity(AppSettingActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		Activity setting = controller.get();
		assertEquals(address, text(setting, R.id.setting_address));
		// Each click toggles a flag against the setActivity defaults: autologin goes from off to
		// on and the now-overdue flag from on to off.
		click(setting, R.id.setting_autologin);
		click(setting, R.id.setting_nowoverdue);
		view(setting, R.id.setting_pagesize).setText("5");
		view(setting, R.id.setting_address).setText("http://opac.test/");
		// Pausing the settings screen must persist its fields, because a fresh AppSetting then
		// reads them back from storage.
		controller.pause();
		resetSetting();
		AppSetting appSetting = AppSetting.getAppsetting();
		appSetting.setActivity(main);
		assertTrue(appSetting.getUser_autologin());
		assertFalse(appSetting.getUser_autoLoadNowOverdue());
		// Left untouched, so it keeps its default true.
		assertTrue(appSetting.getUser_autoLoadWillOverdue());
		// The text "5" must come back as the int 5 that getList_firstlonditem returns.
		assertEquals(5, appSetting.getList_firstlonditem());
		assertEquals("http://opac.test/", appSetting.getCommonServiceAddress());
	}

	@Test
	public void tvOpensWithoutNavigation() throws Exception {
		Activity main = startMain();
		click(main, R.id.sxtv);
		// The TV entry opens a fixed URL under the TV title with the navigation bar hidden.
		Activity tv = startNext(main, WebViewActivtiy.class);
		assertEquals("http://tv.library.example/update/", shadowOf((WebView) tv.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("图书馆电视", text(tv, R.id.actiontitle_title));
		assertFalse(tv.findViewById(R.id.webview_navigation).isShown());
		// Navigation shows only when the shownNavigation extra is true.
		tv = start(WebViewActivtiy.class, new Intent().putExtra("webviewUrl", "about:blank").putExtra("shownNavigation", true));
		assertTrue(tv.findViewById(R.id.webview_navigation).isShown());
	}

	@Test
	public void resourcesAndCaptureShowTheServicesPages() throws Exception {
		// Both pages carry the reader id, so they need a logged-in reader. Their fetched bodies
		// are checked for expected content.
		Activity main = startLoggedIn("0001", "111111");
		click(main, R.id.resources);
		Activity page = startNext(main, ResourcesActivity.class);
		assertTrue(page.findViewById(R.id.webview_navigation).isShown());
		assertTrue(load(page, "resources").contains("电子图书库"));
		click(main, R.id.caputre);
		String card = load(startNext(main, CaptureWebViewActivity.class), "capture");
		assertTrue(card.contains("张明") && card.contains("0001"));
	}

	/**
	 * Asserts the WebView loaded address plus path with rdid 0001, then fetches that URL itself
	 * and returns the whole body.
	 */
	private String load(Activity page, String path) throws Exception {
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(address + path + "?rdid=0001", url);
		return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void voiceInputFillsTheSearchBox() throws Exception {
		// Audio permission is granted before start so the voice button can reach the recognizer.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		Activity main = startMain();
		click(main, R.id.docognizer);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		Bundle results = new Bundle();
		// Two candidates are delivered. Only the first fills the search box, and the dialog
		// closes.
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("红楼梦", "红楼")));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
		assertEquals("红楼梦", text(main, R.id.searchWord));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void quitAsksFirst() throws Exception {
		// exitApp asks first. The negative button keeps the activity open and the positive one
		// finishes it.
		SXMainActivity main = (SXMainActivity) startMain();
		main.exitApp();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		main.exitApp();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}
}
