/*
 * Searches from the main screen and opens hits in the prelend and reserve screen. OpacServer
 * matches the word anywhere in a title or author, keeps its book order and returns only the first
 * page.
 */
package com.telrivo.sxsyopac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.Spinner;

import com.telrivo.sxsyopac.activity.InformationListActivity;
import com.telrivo.sxsyopac.activity.PrelendAndReserveDActivity;
import com.telrivo.sxsyopac.activity.SearchShowActivity;

import org.junit.Test;

import java.util.Map;

public class SearchTest extends OpacTest {

	private static Activity search(Activity main, String word) throws Exception {
		view(main, R.id.searchWord).setText(word);
		click(main, R.id.doSearch);
		return startNext(main, SearchShowActivity.class);
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.list);
	}

	private static Activity openBook(Activity hits) throws Exception {
		shadowOf(list(hits)).performItemClick(0);
		return startNext(hits, PrelendAndReserveDActivity.class);
	}

	@Test
	public void searchListsTheMatchingBooks() throws Exception {
		Activity main = startMain();
		// 数据 matches 数据库系统概论 and 数据结构, in that order, so the second hit is by 严蔚敏.
		ListView hits = list(search(main, "数据"));
		assertEquals(2, hits.getCount());
		assertEquals("严蔚敏", ((Map<?, ?>) hits.getItemAtPosition(1)).get("author"));
		view(main, R.id.searchWord).setText("曹雪芹");
		// The keyboard's done action searches too; 曹雪芹 matches only the author of 红楼梦.
		view(main, R.id.searchWord).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(1, list(startNext(main, SearchShowActivity.class)).getCount());
		search(main, "量子");
		assertEquals("没有找到相关图书", toast());
		// A blank word still opens the result screen, which closes itself after the prompt.
		assertTrue(search(main, " ").isFinishing());
		assertEquals("请输入检索词", toast());
	}

	@Test
	public void reserveOrPrelendTheBookAtTheChosenLibrary() throws Exception {
		// Card 0002's library in OpacServer is SXE, the code of 东城分馆.
		Activity book = openBook(search(startLoggedIn("0002", "222222"), "红楼梦"));
		assertEquals("红楼梦", text(book, R.id.actiontitle_title));
		assertEquals("东城分馆", text(book, R.id.reserve_lib));
		assertFalse(book.findViewById(R.id.showReserve_btn).isEnabled());
		click(book, R.id.showPrelend_btn);
		assertFalse(book.findViewById(R.id.showPrelend_btn).isEnabled());
		((Spinner) book.findViewById(R.id.preandresLibSelect_spinner)).setSelection(2);
		settle();
		assertEquals("西城分馆", text(book, R.id.prelend_lib));
		click(book, R.id.prelend_submit);
		assertEquals("提交成功", toast());
		// Down at x 10, move to 100, up at 300, all at y 50: a rightward drag on the gallery that
		// brings back the reserve page, still on 西城分馆.
		for (int[] move : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 100 },
				{ MotionEvent.ACTION_UP, 300 } }) {
			book.findViewById(R.id.preandres_ViewGaller).dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], move[1], 50, 0));
		}
		assertTrue(book.findViewById(R.id.reserve_submit).isShown());
		assertTrue(book.findViewById(R.id.showPrelend_btn).isEnabled());
		assertEquals("西城分馆", text(book, R.id.reserve_lib));
		// The prelend just submitted is an unfinished row for the same book, and the server
		// refuses a second one whether reserve or prelend.
		click(book, R.id.reserve_submit);
		assertEquals("您已预约过这本书", toast());
		// Inquiry 3 lists the reader's unfinished prelends and reservations; the one row is the
		// prelend just made.
		ListView prelends = list(start(InformationListActivity.class, new Intent().putExtra("inquiry", 3)));
		assertEquals(1, prelends.getCount());
		assertTrue(text(prelends.getAdapter().getView(0, null, prelends), android.R.id.text2).startsWith("预借 · 西城分馆"));
	}

	@Test
	public void titleBarBackClosesAndHomeIsPassedUp() throws Exception {
		Activity hits = search(startMain(), "红楼梦");
		Activity book = openBook(hits);
		click(book, R.id.actiontitle_back);
		assertTrue(book.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(book).getResultCode());
		book = openBook(hits);
		click(book, R.id.actiontitle_home);
		passResult(hits, book);
		assertEquals(1, shadowOf(hits).getResultCode());
		assertTrue(hits.isFinishing());
	}
}
