package opac;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the library's OPAC web service, which can't be had here. It holds a small world in
 * memory (readers, books, loans, reservations, news, e-resources) and answers HTTP GETs on
 * 127.0.0.1: JSON, {"error": message} when refused, RSS 2.0 for the new books and HTML pages for the
 * e-resources and the e-card. Changes are kept for later requests.
 */
public class OpacServer implements HttpHandler {
	private static final List<String> LIBS = Arrays.asList("SX", "SXE", "SXW");
	private static final String[] RESOURCES = { "中文期刊全文库", "电子图书库", "学位论文库" };
	private final HttpServer server;
	private final Map<String, JSONObject> readers = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Set<String> lost = new HashSet<String>();
	private final List<JSONObject> books = new ArrayList<JSONObject>();
	private final List<JSONObject> loans = new ArrayList<JSONObject>();
	private final List<JSONObject> prelends = new ArrayList<JSONObject>();
	private final Map<String, List<JSONObject>> columns = new HashMap<String, List<JSONObject>>();

	public static void main(String[] args) throws Exception {
		System.out.println("OPAC stub on http://127.0.0.1:" + start(Integer.parseInt(args[0])).getPort() + "/");
	}

	/**
	 * Starts a server with a new world on the port, 0 for any.
	 */
	public static OpacServer start(int port) throws Exception {
		return new OpacServer(port);
	}

	private OpacServer(int port) throws Exception {
		reader("0001", "111111", "张明", "zhangming", "汉族", "13800000001", 1, "SX");
		reader("0002", "222222", "李华", "lihua", "回族", "13800000002", 0, "SXE");
		String[] titles = { "数据库系统概论:王珊", "Java编程思想:埃克尔", "红楼梦:曹雪芹", "三国演义:罗贯中", "数据结构:严蔚敏",
				"平凡的世界:路遥", "围城:钱钟书", "活着:余华" };
		for (int i = 0; i < titles.length; i++) {
			String[] book = titles[i].split(":");
			books.add(new JSONObject().put("bookrecno", 1001 + i).put("title", book[0]).put("author", book[1])
					.put("added", day(-3 * i)));
		}
		loan("0001", 0, -5, null);
		loan("0001", 1, -1, null);
		loan("0001", 2, 3, null);
		loan("0001", 3, 20, null);
		loan("0001", 4, -30, day(-32));
		loan("0001", 5, -40, day(-45));
		loan("0001", 6, -60, day(-61));
		loan("0002", 7, 10, null);
		prelend("0001", books.get(7), "SX", false).put("date", day(-2));
		prelend("0001", books.get(5), "SXE", true).put("date", day(-50)).put("done", true);
		prelend("0001", books.get(6), "SX", false).put("date", day(-70)).put("done", true);
		column("187", "公告", 25);
		column("668", "本馆新闻", 3);
		column("150", "讲座预告", 2);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static String day(int days) {
		return LocalDate.now().plusDays(days).toString();
	}

	private void reader(String rdid, String password, String name, String registerName, String nation, String loginId,
			int sex, String lib) throws Exception {
		readers.put(rdid, new JSONObject().put("rdid", rdid).put("rdName", name).put("rdRegisterName", registerName)
				.put("rdNation", nation).put("rdLoginId", loginId).put("rdSex", sex).put("rdLib", lib));
		passwords.put(rdid, password);
	}

	private void loan(String rdid, int book, int due, String returned) throws Exception {
		loans.add(new JSONObject().put("rdid", rdid).put("title", books.get(book).getString("title"))
				.put("dueDate", day(due)).put("returnDate", returned));
	}

	private JSONObject prelend(String rdid, JSONObject book, String lib, boolean prelend) throws Exception {
		JSONObject row = new JSONObject().put("rdid", rdid).put("bookrecno", book.getLong("bookrecno"))
				.put("title", book.getString("title")).put("lib", lib).put("prelend", prelend).put("date", day(0));
		prelends.add(row);
		return row;
	}

	private void column(String id, String name, int count) throws Exception {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = 1; i <= count; i++) {
			items.add(new JSONObject().put("title", name + " " + i).put("date", day(-i)));
		}
		columns.put(id, items);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String body;
		try {
			body = answer(exchange.getRequestURI().getPath().substring(1), p);
		} catch (Exception e) {
			body = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", (body.startsWith("<?xml") ? "application/rss+xml"
				: body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private String answer(String path, Map<String, String> p) throws Exception {
		switch (path) {
		case "content":
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (String id : p.get("ids").split(",")) {
				if (columns.containsKey(id)) {
					items.addAll(columns.get(id));
				}
			}
			int pageNo = Integer.parseInt(p.get("pageNo"));
			int pageSize = Integer.parseInt(p.get("pageSize"));
			return page(items, pageNo * pageSize, pageSize).put("pageNo", pageNo).put("totalCount", items.size()).toString();
		case "search":
			List<JSONObject> hits = new ArrayList<JSONObject>();
			for (JSONObject book : books) {
				if (book.getString("title").contains(p.get("word")) || book.getString("author").contains(p.get("word"))) {
					hits.add(book);
				}
			}
			return page(hits, 0, Integer.parseInt(p.get("pageSize"))).toString();
		case "newbook":
			return rss();
		case "reader/name":
			return new JSONObject().put("free", owner(p.get("rdRegisterName")) == null).toString();
		case "resources":
			StringBuilder list = new StringBuilder("<ul>");
			for (String resource : RESOURCES) {
				list.append("<li>").append(resource).append("</li>");
			}
			return html("数字资源", list.append("</ul>").toString());
		case "capture":
			JSONObject card = readers.get(p.get("rdid"));
			if (card == null) {
				throw new Exception("没有这张借书证");
			}
			return html("电子借书证", "<p>" + card.getString("rdName") + "</p><p>借书证号：" + card.getString("rdid") + "</p>");
		}
		JSONObject reader = check(p);
		String rdid = reader.getString("rdid");
		switch (path) {
		case "login":
		case "reader":
			return reader.toString();
		case "reader/update":
			JSONArray problems = new JSONArray();
			JSONObject owner = owner(p.get("rdRegisterName"));
			if (owner != null && owner != reader) {
				problems.put("注册名已被其他读者使用");
			}
			if (!p.get("rdLoginId").matches("\\d{11}")) {
				problems.put("手机号应为11位数字");
			}
			if (problems.length() > 0) {
				return new JSONObject().put("list", problems).toString();
			}
			for (String key : new String[] { "rdRegisterName", "rdNation", "rdLoginId" }) {
				reader.put(key, p.get(key));
			}
			reader.put("rdSex", Integer.parseInt(p.get("rdSex")));
			return ok();
		case "reader/password":
			passwords.put(rdid, p.get("newPassword"));
			return ok();
		case "reader/lost":
			lost.add(rdid);
			return ok();
		case "loan/current":
		case "loan/history":
		case "prelend/current":
		case "prelend/history":
			boolean loan = path.startsWith("loan");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : loan ? loans : prelends) {
				if (row.getString("rdid").equals(rdid) && row.has(loan ? "returnDate" : "done") == path.endsWith("history")) {
					rows.add(row);
				}
			}
			int size = Integer.parseInt(p.get("pageSize"));
			JSONObject reply = page(rows, (Integer.parseInt(p.get("toPage")) - 1) * size, size);
			return (Boolean.parseBoolean(p.get("getCount")) ? reply.put("count", rows.size()) : reply).toString();
		case "prelend/add":
			if (!LIBS.contains(p.get("lib"))) {
				throw new Exception("没有这个分馆");
			}
			for (JSONObject row : prelends) {
				if (row.getString("rdid").equals(rdid) && !row.has("done") && row.getString("bookrecno").equals(p.get("bookrecno"))) {
					throw new Exception("您已预约过这本书");
				}
			}
			for (JSONObject book : books) {
				if (book.getString("bookrecno").equals(p.get("bookrecno"))) {
					prelend(rdid, book, p.get("lib"), Boolean.parseBoolean(p.get("prelend")));
					return ok();
				}
			}
			throw new Exception("没有这本书");
		}
		throw new Exception("未知请求：" + path);
	}

	/**
	 * The reader of the card number (or, without one, of the login id) when the password is right
	 * and the card is not lost.
	 */
	private JSONObject check(Map<String, String> p) throws Exception {
		JSONObject reader = readers.get(p.get("rdid"));
		for (JSONObject other : readers.values()) {
			if (reader == null && other.getString("rdLoginId").equals(p.get("loginId"))) {
				reader = other;
			}
		}
		if (reader == null || !passwords.get(reader.getString("rdid")).equals(p.get("password"))) {
			throw new Exception("借书证号或密码错误");
		}
		if (lost.contains(reader.getString("rdid"))) {
			throw new Exception("借书证已挂失");
		}
		return reader;
	}

	private JSONObject owner(String registerName) throws Exception {
		for (JSONObject reader : readers.values()) {
			if (reader.getString("rdRegisterName").equals(registerName)) {
				return reader;
			}
		}
		return null;
	}

	private static String ok() throws Exception {
		return new JSONObject().put("list", new JSONArray().put("OK")).toString();
	}

	private static JSONObject page(List<JSONObject> rows, int from, int size) throws Exception {
		int start = Math.min(Math.max(from, 0), rows.size());
		return new JSONObject().put("list", new JSONArray(rows.subList(start, Math.min(start + size, rows.size()))));
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
				+ "</body></html>";
	}

	/**
	 * The books, newest first.
	 */
	private String rss() throws Exception {
		List<JSONObject> sorted = new ArrayList<JSONObject>(books);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("added").compareTo(a.optString("added"));
			}
		});
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>新书通报</title>");
		for (JSONObject book : sorted) {
			String title = book.getString("title");
			xml.append("<item>").append(tag("title", title)).append(tag("author", book.getString("author")))
					.append(tag("link", "http://127.0.0.1:" + getPort() + "/search?pageSize=1&word=" + URLEncoder.encode(title, "UTF-8")))
					.append(tag("description", "<p><b>" + title + "</b></p><p>" + book.getString("author") + " 著</p>"))
					.append(tag("pubDate", DateTimeFormatter.RFC_1123_DATE_TIME.format(LocalDate.parse(book.getString("added"))
							.atStartOfDay(ZoneOffset.UTC)))).append("</item>");
		}
		return xml.append("</channel></rss>").toString();
	}

	private static String tag(String name, String value) {
		return "<" + name + "><![CDATA[" + value + "]]></" + name + ">";
	}
}
