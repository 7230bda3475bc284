/*
 * Calls the request layer without screens: ConnEntrance requests reporting to Recorder, Tool's
 * login, reader and overdue helpers, library codes, and AppSetting's saved values. Each test first
 * hands AppSetting a bare activity; settle waits for the request threads before anything is
 * checked.
 */
package com.telrivo.sxsyopac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telrivo.sxsyopac.activity.data.Tool;
import com.telrivo.sxsyopac.data.domain.ContentItem;
import com.telrivo.sxsyopac.data.domain.Loan;
import com.telrivo.sxsyopac.data.domain.Pager;
import com.telrivo.sxsyopac.data.domain.Reader;
import com.telrivo.sxsyopac.service.ConnEntrance;
import com.telrivo.sxsyopac.service.ConnSwitch;
import com.telrivo.sxsyopac.service.request.reimpl.CultureForPagerImpl;
import com.telrivo.sxsyopac.service.request.reimpl.RdNameImpl;
import com.telrivo.sxsyopac.service.request.reimpl.RdidPageImpl;
import com.telrivo.sxsyopac.service.request.reimpl.ReaderImpl;
import com.telrivo.sxsyopac.setting.AppSetting;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServiceTest extends OpacTest {
	private Activity activity;

	@Before
	public void setActivity() {
		activity = Robolectric.setupActivity(Activity.class);
		AppSetting.getAppsetting().setActivity(activity);
	}

	@Test
	public void connEntranceHandsTheServicesRepliesToTheCallbacks() throws Exception {
		Recorder<List<Loan>> loans = new Recorder<List<Loan>>();
		// Page 2 of size 3 of card 0001's current loans starts at row 3; OpacServer has four
		// without a return date, so the reply is the fourth, 三国演义, with a count of 4.
		ConnEntrance.getCurrentSpecLoanList(0, new RdidPageImpl("0001", "111111", 2, 3), loans);
		// Column 187 has 25 items, and content pages from pageNo × pageSize, so page 1 of 20
		// starts at 20 and holds five.
		CultureForPagerImpl culture = new CultureForPagerImpl(1, 67, new int[] { 187 });
		culture.setURL(address);
		culture.setPageNo(1);
		culture.setPageSize(20);
		Recorder<Pager<ContentItem>> news = new Recorder<Pager<ContentItem>>();
		ConnEntrance.getPagerContentItem(0, culture, news);
		RdNameImpl name = new RdNameImpl();
		name.setRdRegisterName("lihua");
		Recorder<Boolean> taken = new Recorder<Boolean>();
		ConnEntrance.checkRdRegisterNameAvailable(0, name, taken);
		name.setRdRegisterName("lihua2");
		Recorder<Boolean> free = new Recorder<Boolean>();
		ConnEntrance.checkRdRegisterNameAvailable(0, name, free);
		settle();
		Reader reader = new Reader();
		reader.setRdid("0002");
		reader.setRdRegisterName("lihua2");
		reader.setRdLoginId("13900000000");
		reader.setRdSex(0);
		Recorder<List<String>> update = new Recorder<List<String>>();
		// A free register name and an 11-digit login id pass both update checks, so the reply is
		// the list holding OK.
		ConnEntrance.updateReaderInfo(0, new ReaderImpl(reader, "222222"), update);
		Recorder<List<Loan>> refused = new Recorder<List<Loan>>();
		ConnEntrance.getCurrentSpecLoanList(0, new RdidPageImpl("0001", "000000", 1, 20), refused);
		settle();
		// The count comes before the result, and both reach the main thread.
		assertEquals(Arrays.asList("count 4", "result"), loans.events);
		assertEquals(Arrays.asList("三国演义"), titles(loans.result));
		assertEquals(Arrays.asList("result"), news.events);
		assertEquals(25, news.result.getTotalCount());
		assertEquals(5, news.result.getList().size());
		assertEquals(2, news.result.getNextPage());
		assertFalse(taken.result);
		assertTrue(free.result);
		assertEquals(Arrays.asList("OK"), update.result);
		assertEquals(Arrays.asList("error 借书证号或密码错误"), refused.events);

		// Passing false leaves this address unsaved; nothing listens on port 1, so the request
		// cannot connect.
		AppSetting.getAppsetting().setCommonServiceAddress("http://127.0.0.1:1/", false);
		Recorder<List<Loan>> unreachable = new Recorder<List<Loan>>();
		ConnEntrance.getCurrentSpecLoanList(1, new RdidPageImpl("0001", "111111", 1, 20), unreachable);
		settle();
		assertEquals(Arrays.asList("error " + ConnSwitch.CONNFAIL), unreachable.events);
	}

	@Test
	public void loginStoresTheReaderOnlyWhenAccepted() throws Exception {
		AppSetting setting = AppSetting.getAppsetting();
		// A refused login stores nothing; an accepted one stores the reader, card number, password
		// and the can-use flag.
		assertEquals(1, login("0001", "000000"));
		assertEquals("借书证号或密码错误", toast());
		assertNull(setting.getReader());
		assertNull(setting.getRDID());
		assertFalse(setting.getID_CanUse());
		assertEquals(0, login("0001", "111111"));
		assertEquals("张明", setting.getReader().getRdName());
		assertEquals("0001", setting.getRDID());
		assertEquals("111111", setting.getRDPassword());
		assertTrue(setting.getID_CanUse());
		// Writing only the preference is enough for the next login to go to port 1 and return 2.
		prefs().putString("commonServiceAddress", "http://127.0.0.1:1/").commit();
		assertEquals(2, login("0001", "111111"));
	}

	@Test
	public void getReaderInfoStoresTheReader() throws Exception {
		Recorder<Object> recorder = new Recorder<Object>();
		// Without a card number the server finds the reader by login id; 13800000002 belongs to
		// card 0002.
		Tool.getReaderInfo(null, "13800000002", "222222", recorder, null);
		settle();
		assertEquals(0, recorder.event);
		assertEquals("李华", AppSetting.getAppsetting().getReader().getRdName());
	}

	@Test
	public void getOverdueSplitsCurrentLoansByDueDate() throws Exception {
		login("0001", "111111");
		AppSetting setting = AppSetting.getAppsetting();
		Recorder<Object> recorder = new Recorder<Object>();
		// Card 0001's current loans are due 5 and 1 days ago, in 3 days and in 20. The first flag
		// fills the overdue list with the first two; with the second false the within-a-week list
		// stays null until the next call gives it 红楼梦.
		Tool.getOverdue(true, false, recorder);
		settle();
		assertEquals(0, recorder.event);
		assertEquals(Arrays.asList("数据库系统概论", "Java编程思想"), titles(setting.getOverdueNow()));
		assertNull(setting.getOverdueAWeek());
		Tool.getOverdue(false, true, recorder);
		settle();
		assertEquals(Arrays.asList("红楼梦"), titles(setting.getOverdueAWeek()));
		login("0002", "222222");
		// Card 0002's one loan is due in 10 days, so the event is 1 and the overdue list is empty,
		// not null.
		Tool.getOverdue(true, true, recorder);
		settle();
		assertEquals(1, recorder.event);
		assertTrue(setting.getOverdueNow().isEmpty());
	}

	@Test
	public void libraryNamesAndCodesAgree() {
		assertEquals(Arrays.asList("总馆", "东城分馆", "西城分馆"), Tool.getLibNameList());
		for (String name : Tool.getLibNameList()) {
			assertEquals(name, Tool.getLibName(Tool.getLibCode(name)));
		}
		assertEquals("SXE", Tool.getLibCode("东城分馆"));
		assertNull(Tool.getLibName("XX"));
	}

	@Test
	public void savedSettingsAreReadAfterARestart() throws Exception {
		AppSetting.getAppsetting().setRDID("0002", true);
		// Values set with true are saved and survive the reset; the address, set with false, falls
		// back to the one startServer saved.
		AppSetting.getAppsetting().setList_firstlonditem(5, true);
		AppSetting.getAppsetting().setCommonServiceAddress("http://opac.test/", false);
		resetSetting();
		AppSetting.getAppsetting().setActivity(activity);
		assertEquals("0002", AppSetting.getAppsetting().getRDID());
		assertEquals(5, AppSetting.getAppsetting().getList_firstlonditem());
		assertEquals(address, AppSetting.getAppsetting().getCommonServiceAddress());
	}

	private static List<String> titles(List<Loan> loans) {
		List<String> titles = new ArrayList<String>();
		for (Loan loan : loans) {
			titles.add(loan.getTitle());
		}
		return titles;
	}
}
