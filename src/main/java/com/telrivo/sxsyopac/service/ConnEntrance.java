/*
 * Builds every server request the app makes and turns each response into domain objects. Each
 * public method picks a path under the common service address from AppSetting, or a caller-given
 * URL for content. It lays out alternating name/value query parameters and hands them to an
 * anonymous ConnSwitch whose parse override does the conversion. List responses go through
 * getList, which reads the "list" array. Single objects go through bean, which copies JSON keys
 * onto same-named fields by reflection. The again argument passes through unchanged as
 * ConnSwitch's retry limit for connection failures.
 */
package com.telrivo.sxsyopac.service;

import android.util.Xml;

import com.telrivo.sxsyopac.data.domain.Book;
import com.telrivo.sxsyopac.data.domain.ContentItem;
import com.telrivo.sxsyopac.data.domain.Loan;
import com.telrivo.sxsyopac.data.domain.Pager;
import com.telrivo.sxsyopac.data.domain.Prelend;
import com.telrivo.sxsyopac.data.domain.Reader;
import com.telrivo.sxsyopac.data.domain.RssItem;
import com.telrivo.sxsyopac.service.ConnSwitch.ConnCallBack;
import com.telrivo.sxsyopac.service.request.reimpl.CultureForPagerImpl;
import com.telrivo.sxsyopac.service.request.requestface.RdNameRe;
import com.telrivo.sxsyopac.service.request.requestface.RdidPageRe;
import com.telrivo.sxsyopac.service.request.requestface.ReaderRe;
import com.telrivo.sxsyopac.setting.AppSetting;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ConnEntrance {

	/**
	 * Login and reader info share getReader and differ only in path.
	 */
	public static void login(int again, ReaderRe re, ConnCallBack<Reader> callBack) {
		getReader("login", again, re, callBack);
	}

	public static void getReaderInfo(int again, ReaderRe re, ConnCallBack<Reader> callBack) {
		getReader("reader", again, re, callBack);
	}

	/**
	 * Sends the editable profile fields with credentials. Each element of the response's "list"
	 * array is cast to String.
	 */
	public static void updateReaderInfo(int again, ReaderRe re, ConnCallBack<List<String>> callBack) {
		Reader reader = re.getReader();
		getList(String.class, again, "reader/update", callBack, "rdid", reader.getRdid(), "password", re.getPassword(),
				"rdRegisterName", reader.getRdRegisterName(), "rdNation", reader.getRdNation(), "rdLoginId",
				reader.getRdLoginId(), "rdSex", reader.getRdSex());
	}

	/**
	 * Reads a single "free" boolean. If the key is missing, getBoolean throws, and ConnSwitch
	 * reports that as an error carrying the exception message.
	 */
	public static void checkRdRegisterNameAvailable(int again, RdNameRe re, ConnCallBack<Boolean> callBack) {
		new ConnSwitch<Boolean>() {
			@Override
			protected Boolean parse(JSONObject json, String body) throws Exception {
				return json.getBoolean("free");
			}
		}.conn(again, address() + "reader/name", callBack, "rdRegisterName", re.getRdRegisterName());
	}

	public static void renewPassword(int again, ReaderRe re, String newPassword, ConnCallBack<List<String>> callBack) {
		getList(String.class, again, "reader/password", callBack, "rdid", re.getReader().getRdid(), "password",
				re.getPassword(), "newPassword", newPassword);
	}

	public static void reportLost(int again, ReaderRe re, ConnCallBack<List<String>> callBack) {
		getList(String.class, again, "reader/lost", callBack, "rdid", re.getReader().getRdid(), "password", re.getPassword());
	}

	/**
	 * The four loan and reservation list calls differ only in element type and path. getPage adds
	 * the credentials and paging parameters.
	 */
	public static void getCurrentSpecLoanList(int again, RdidPageRe re, ConnCallBack<List<Loan>> callBack) {
		getPage(Loan.class, again, "loan/current", re, callBack);
	}

	public static void getHistorySpecLoanList(int again, RdidPageRe re, ConnCallBack<List<Loan>> callBack) {
		getPage(Loan.class, again, "loan/history", re, callBack);
	}

	public static void getCurrentPrelendList(int again, RdidPageRe re, ConnCallBack<List<Prelend>> callBack) {
		getPage(Prelend.class, again, "prelend/current", re, callBack);
	}

	public static void getHistoryPrelendList(int again, RdidPageRe re, ConnCallBack<List<Prelend>> callBack) {
		getPage(Prelend.class, again, "prelend/history", re, callBack);
	}

	/**
	 * Parameters are given as name, value pairs. ConnSwitch turns bookrecno and prelend into text
	 * with String.valueOf, so true becomes "true".
	 */
	public static void addPrelend(int again, ReaderRe re, long bookrecno, String lib, boolean prelend,
			ConnCallBack<List<String>> callBack) {
		getList(String.class, again, "prelend/add", callBack, "rdid", re.getReader().getRdid(), "password",
				re.getPassword(), "bookrecno", bookrecno, "lib", lib, "prelend", prelend);
	}

	/**
	 * Content pages use the URL held by the request object rather than the common service address.
	 */
	public static void getPagerContentItem(int again, CultureForPagerImpl re, ConnCallBack<Pager<ContentItem>> callBack) {
		new ConnSwitch<Pager<ContentItem>>() {
			@Override
			protected Pager<ContentItem> parse(JSONObject json, String body) throws Exception {
				// bean copies only scalar keys, so pageNo and totalCount come from the JSON and
				// "list" is skipped. setList then fills the list with ContentItem beans. The cast
				// is unchecked because Pager.class carries no type argument.
				@SuppressWarnings("unchecked")
				Pager<ContentItem> pager = bean(json, Pager.class);
				pager.setList(list(json, ContentItem.class));
				return pager;
			}
		}.conn(again, re.getURL() + "content", callBack, "siteId", re.getSiteId(), "modelId", re.getModelId(), "ids",
				re.getIds(), "pageNo", re.getPageNo(), "pageSize", re.getPageSize());
	}

	public static void search(int again, String word, int pageSize, ConnCallBack<List<Book>> callBack) {
		getList(Book.class, again, "search", callBack, "word", word, "pageSize", pageSize);
	}

	public static void getNewBooks(int again, ConnCallBack<List<RssItem>> callBack) {
		new ConnSwitch<List<RssItem>>() {
			@Override
			protected List<RssItem> parse(JSONObject json, String body) throws Exception {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(body));
				List<RssItem> items = new ArrayList<RssItem>();
				JSONObject item = null;
				// Walks the document once. An item start tag opens a fresh JSONObject, and any
				// other start tag after that stores its text under the tag name. The item end tag
				// turns the collected keys into an RssItem. Tags before the first item are ignored
				// because item is still null.
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
						item = new JSONObject();
					} else if (event == XmlPullParser.START_TAG && item != null) {
						// nextText reads the element's text and leaves the parser on its end tag,
						// so next() moves past it. For example, a title element holding A stores
						// title="A".
						item.put(parser.getName(), parser.nextText());
					} else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName())) {
						// Only keys matching RssItem field names are copied, and other child tags
						// are dropped.
						items.add(bean(item, RssItem.class));
					}
				}
				return items;
			}
		}.conn(again, address() + "newbook", callBack);
	}

	/**
	 * Read on every call, so an address changed in AppSetting applies to the next request.
	 */
	private static String address() {
		return AppSetting.getAppsetting().getCommonServiceAddress();
	}

	/**
	 * rdid, loginId and password come from the request object, and any that is null is left out of
	 * the query.
	 */
	private static void getReader(String path, int again, ReaderRe re, ConnCallBack<Reader> callBack) {
		new ConnSwitch<Reader>() {
			@Override
			protected Reader parse(JSONObject json, String body) throws Exception {
				return bean(json, Reader.class);
			}
		}.conn(again, address() + path, callBack, "rdid", re.getReader().getRdid(), "loginId",
				re.getReader().getRdLoginId(), "password", re.getPassword());
	}

	/**
	 * With toPage 2, pageSize 20 and getCount true, the query gains
	 * toPage=2&pageSize=20&getCount=true after rdid and password.
	 */
	private static <T> void getPage(Class<T> type, int again, String path, RdidPageRe re, ConnCallBack<List<T>> callBack) {
		getList(type, again, path, callBack, "rdid", re.getRdid(), "password", re.getPassword(), "toPage",
				re.getToPage(), "pageSize", re.getPageSize(), "getCount", re.getGetCount());
	}

	/**
	 * type is final so the anonymous parse can capture it. params must alternate name and value.
	 */
	private static <T> void getList(final Class<T> type, int again, String path, ConnCallBack<List<T>> callBack,
			Object... params) {
		new ConnSwitch<List<T>>() {
			@Override
			protected List<T> parse(JSONObject json, String body) throws Exception {
				return list(json, type);
			}
		}.conn(again, address() + path, callBack, params);
	}

	/**
	 * Each element becomes a bean when it is a JSON object and is cast to type otherwise. With
	 * String.class, ["ok"] gives a one-element list, while a number makes cast throw. A missing
	 * "list" key makes getJSONArray throw, and ConnSwitch reports it as an error.
	 */
	private static <T> List<T> list(JSONObject json, Class<T> type) throws Exception {
		List<T> list = new ArrayList<T>();
		JSONArray array = json.getJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			Object value = array.get(i);
			list.add(value instanceof JSONObject ? bean((JSONObject) value, type) : type.cast(value));
		}
		return list;
	}

	/**
	 * Needs a no-argument constructor. Only fields whose names appear as keys are set, and arrays
	 * are skipped. Numbers widen into primitive fields, so an int reaches the long bookrecno, but
	 * a number for a String field makes set throw.
	 */
	private static <T> T bean(JSONObject json, Class<T> type) throws Exception {
		T bean = type.newInstance();
		for (Field field : type.getDeclaredFields()) {
			Object value = json.opt(field.getName());
			if (value != null && !(value instanceof JSONArray)) {
				field.setAccessible(true);
				field.set(bean, value);
			}
		}
		return bean;
	}
}
