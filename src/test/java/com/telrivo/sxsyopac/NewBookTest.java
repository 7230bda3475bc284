/*
 * Walks the new-books flow: main screen, the list the app builds from OpacServer's RSS feed, then
 * one item's detail screen. Every test goes through openDetail, which also fills books, so the
 * list checks must come after it.
 */
package com.telrivo.sxsyopac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.telrivo.sxsyopac.activity.NewBookShowActivity;
import com.telrivo.sxsyopac.activity.RssDetailActivity;

import org.junit.Test;

import java.util.Map;

public class NewBookTest extends OpacTest {
	private ListView books;

	/**
	 * Each call starts a fresh main screen and takes the intents it started; position counts from
	 * 0 in feed order.
	 */
	private Activity openDetail(int position) throws Exception {
		Activity main = startMain();
		click(main, R.id.newbooks);
		Activity list = startNext(main, NewBookShowActivity.class);
		books = (ListView) list.findViewById(R.id.list);
		shadowOf(books).performItemClick(position);
		return startNext(list, RssDetailActivity.class);
	}

	@Test
	public void newBooksListTheFeedNewestFirst() throws Exception {
		Activity detail = openDetail(1);
		// OpacServer adds its 8 books 3 days apart and sorts the feed by date added, newest first:
		// 0 is 数据库系统概论, 1 Java编程思想, 2 红楼梦 and 7 活着 by 余华.
		assertEquals(8, books.getCount());
		assertEquals("数据库系统概论", ((Map<?, ?>) books.getItemAtPosition(0)).get("title"));
		assertEquals("余华", ((Map<?, ?>) books.getItemAtPosition(7)).get("author"));
		assertEquals("Java编程思想", text(detail, R.id.title));
	}

	@Test
	public void rssDetailShowsTheItemAndItsTitleBarWorks() throws Exception {
		Activity detail = openDetail(2);
		assertEquals("红楼梦", text(detail, R.id.actiontitle_title));
		assertTrue(text(detail, R.id.pubdate).endsWith(" GMT"));
		assertEquals("曹雪芹", text(detail, R.id.author));
		assertTrue(text(detail, R.id.link).startsWith(address + "search?"));
		assertEquals("红楼梦\n\n曹雪芹 著", text(detail, R.id.desc).trim());
		click(detail, R.id.actiontitle_back);
		assertTrue(detail.isFinishing());
		assertEquals(0, shadowOf(detail).getResultCode());
		detail = openDetail(2);
		click(detail, R.id.actiontitle_home);
		assertEquals(1, shadowOf(detail).getResultCode());
	}
}
