/*
 * Drives the logged-in user zone and the paged lists it opens. In the tests a list footer reads
 * 点击加载更多 while rows remain and 已全部加载，点击刷新 once all are in; tapping it loads more or reloads.
 */
package com.telrivo.sxsyopac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.telrivo.sxsyopac.activity.InformationListActivity;
import com.telrivo.sxsyopac.activity.ProfileActivity;
import com.telrivo.sxsyopac.activity.UserZoneActivity;
import com.telrivo.sxsyopac.setting.AppSetting;

import org.junit.Test;

import java.time.Duration;

import opac.OpacServer;

public class UserZoneTest extends OpacTest {

	private static Activity inquiry(int which) throws Exception {
		// The extra picks the list: 1 loans, 2 overdue loans, 3 prelends and reservations.
		return start(InformationListActivity.class, new Intent().putExtra("inquiry", which));
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.list);
	}

	private static void assertRows(int rows, String statue, Activity activity) {
		assertEquals(rows, list(activity).getCount());
		assertEquals(statue, text(activity, R.id.list_footer));
	}

	/**
	 * With the server stopped the tap fails and the rows stay; the restart reuses the port the
	 * address setting names, with a fresh world.
	 */
	private void failOnce(Activity activity) throws Exception {
		server.stop();
		click(activity, R.id.list_footer);
		assertEquals("加载失败", toast());
		server = OpacServer.start(server.getPort());
	}

	private static Activity openZone(Activity main) throws Exception {
		click(main, R.id.userzone);
		return startNext(main, UserZoneActivity.class);
	}

	@Test
	public void userZoneOpensItsEntriesAndLogsOut() throws Exception {
		Activity main = startLoggedIn("0001", "111111");
		Activity zone = openZone(main);
		assertEquals(5, list(zone).getCount());
		shadowOf(list(zone)).performItemClick(0);
		startNext(zone, ProfileActivity.class);
		shadowOf(list(zone)).performItemClick(2);
		assertEquals("超期提醒", text(startNext(zone, InformationListActivity.class), R.id.actiontitle_title));
		// The fifth entry logs out; passing its result to the main screen brings back the index
		// and clears the can-use flag.
		shadowOf(list(zone)).performItemClick(4);
		passResult(main, zone);
		assertTrue(main.findViewById(R.id.opacmain_index).isShown());
		assertFalse(AppSetting.getAppsetting().getID_CanUse());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		click(main, R.id.userzone);
		assertTrue(main.findViewById(R.id.opacmain_login).isShown());
	}

	@Test
	public void loansArePagedWithTheirTotal() throws Exception {
		// A first-load size of 3 makes pages of 3: card 0001 has 4 current loans, so 3, then 4,
		// then a refresh back to 3; history holds its 3 returned loans.
		prefs().putInt("list_firstlonditem", 3).commit();
		login("0001", "111111");
		Activity loans = inquiry(1);
		assertRows(3, "点击加载更多", loans);
		failOnce(loans);
		click(loans, R.id.list_footer);
		assertRows(4, "已全部加载，点击刷新", loans);
		click(loans, R.id.list_footer);
		assertRows(3, "点击加载更多", loans);
		click(loans, R.id.list_right);
		assertEquals("历史借阅", text(loans, R.id.list_right));
		assertRows(3, "已全部加载，点击刷新", loans);
	}

	@Test
	public void overdueTabsShowTheLoadedLists() throws Exception {
		login("0001", "111111");
		Activity overdue = inquiry(2);
		// Two loans are past due and one is due in 3 days; a new screen opens on the past-due list
		// again.
		assertRows(2, "已全部加载，点击刷新", overdue);
		click(overdue, R.id.list_footer);
		assertRows(2, "已全部加载，点击刷新", overdue);
		click(overdue, R.id.list_right);
		assertRows(1, "已全部加载，点击刷新", overdue);
		assertRows(2, "已全部加载，点击刷新", inquiry(2));
	}

	@Test
	public void reservationsArePaged() throws Exception {
		// Pages of 1: one unfinished prelend, then two finished ones loaded one at a time.
		prefs().putInt("list_firstlonditem", 1).commit();
		login("0001", "111111");
		Activity prelends = inquiry(3);
		assertRows(1, "已全部加载，点击刷新", prelends);
		click(prelends, R.id.list_right);
		assertRows(1, "点击加载更多", prelends);
		failOnce(prelends);
		click(prelends, R.id.list_footer);
		assertRows(2, "已全部加载，点击刷新", prelends);
	}

	@Test
	public void libraryNewsIsPagedByTwenty() throws Exception {
		Activity main = startMain();
		click(main, R.id.libNews);
		Activity news = startNext(main, InformationListActivity.class);
		assertEquals("本馆新闻", text(news, R.id.list_center));
		// 25 rows match OpacServer's column 187 and the 3 after list_center its column 668;
		// content pages from pageNo × pageSize, 20 then 5.
		assertRows(20, "点击加载更多", news);
		click(news, R.id.list_footer);
		assertRows(25, "已全部加载，点击刷新", news);
		// Here a tap on the full list keeps all 25 rows, unlike the loans list, which goes back to
		// its first page.
		click(news, R.id.list_footer);
		assertRows(25, "已全部加载，点击刷新", news);
		click(news, R.id.list_center);
		assertRows(3, "已全部加载，点击刷新", news);
		click(news, R.id.list_right);
		assertEquals("讲座预告 1", text(list(news).getAdapter().getView(0, null, list(news)), android.R.id.text1));
	}

	@Test
	public void titleBarBackClosesAndHomeIsPassedUp() throws Exception {
		Activity zone = openZone(startLoggedIn("0001", "111111"));
		shadowOf(list(zone)).performItemClick(1);
		Activity loans = startNext(zone, InformationListActivity.class);
		click(loans, R.id.actiontitle_back);
		assertTrue(loans.isFinishing());
		assertEquals(0, shadowOf(loans).getResultCode());
		// Home is clicked on the screen back already finished; the later result code, 1, replaces
		// the 0.
		click(loans, R.id.actiontitle_home);
		passResult(zone, loans);
		assertEquals(1, shadowOf(zone).getResultCode());
		assertTrue(zone.isFinishing());
	}
}
