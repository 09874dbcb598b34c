/*
 * Stand-in for the online bookmark service that unnamed.BookmarkFetcher asks
 * (GET /MyWebService/V1/urlSearch?appid=..&yahooid=ID&results=N&start=S), which no longer exists.
 * It answers from a plain data file, read anew on every request: one bookmark a line,
 * "user<TAB>title<TAB>url<TAB>tag". For the user it takes the bookmarks from the 1-based start, at
 * most results of them, in a ResultSet whose totalResultsAvailable is the user's whole count.
 *
 * Run: java stubs/BookmarkService.java PORT DATAFILE   (PORT 0 takes a free one; the port it
 * listens on is printed). The emulator reaches it as its HTTP proxy on 127.0.0.1.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarkService {
	public static void main(String[] args) throws IOException {
		Path data = Path.of(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/MyWebService/V1/urlSearch", exchange -> answer(exchange, data));
		server.start();
		System.out.println("BookmarkService listening on 127.0.0.1:" + server.getAddress().getPort());
	}

	private static void answer(HttpExchange exchange, Path data) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		List<String[]> bookmarks = new ArrayList<>();
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] fields = line.split("\t", -1);
			if (fields.length == 4 && fields[0].equals(query.getOrDefault("yahooid", ""))) {
				bookmarks.add(fields);
			}
		}
		int start = Integer.parseInt(query.getOrDefault("start", "1"));
		int end = Math.min(bookmarks.size(), start - 1 + Integer.parseInt(query.getOrDefault("results", "10")));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<ResultSet totalResultsAvailable=\"").append(bookmarks.size()).append("\">\n");
		for (int i = start - 1; i < end; i++) {
			String[] b = bookmarks.get(i);
			xml.append("  <Result>\n    <Title>").append(escape(b[1])).append("</Title>\n    <ClickUrl>")
					.append(escape(b[2])).append("</ClickUrl>\n    <Tag>").append(escape(b[3]))
					.append("</Tag>\n  </Result>\n");
		}
		byte[] body = xml.append("</ResultSet>\n").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}
}
