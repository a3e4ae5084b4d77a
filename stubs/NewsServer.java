/*
 * Stand-in for the news server behind apis/Apis.java, which can't be had here. It answers the
 * app's GetCategories, GetRssFeed/<key>, GetComments/<category>/<title> and
 * SetComments/<user>/<email>/<category>/<title>/<message> with XML lists of <item> elements
 * built from stubs/news.txt and from the comments posted while it runs (kept in memory), and
 * serves the stories' images (images/<file>) from stubs/. Text goes out as it is, without XML
 * entities, as the app expects.
 * Start it from the project's root: java stubs/NewsServer.java [port]   (port 8080 by default)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class NewsServer {

	private final File dir = new File("stubs");
	private final List<String[]> categories = new ArrayList<>();
	private final List<String[]> stories = new ArrayList<>();
	/** category and title of a story, joined by a newline, to its comments as {user, message} */
	private final Map<String, List<String[]>> comments = new ConcurrentHashMap<>();
	private final HttpServer server;

	public NewsServer(InetSocketAddress address) throws IOException {
		for (String line : Files.readAllLines(new File(dir, "news.txt").toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] fields = line.split("\t");
			(fields[0].equals("category") ? categories : stories).add(fields);
		}
		server = HttpServer.create(address, 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		// Split the raw path on "/" first, keeping empty segments, then decode each segment.
		List<String> segment = new ArrayList<>();
		for (String raw : exchange.getRequestURI().getRawPath().substring(1).split("/", -1))
			segment.add(URLDecoder.decode(raw, StandardCharsets.UTF_8));
		String command = segment.get(0);
		List<String[]> items = new ArrayList<>();

		if (command.equals("GetCategories") && segment.size() == 1) {
			for (String[] category : categories)
				items.add(new String[] {"id", category[1], "title", category[2]});
		} else if (command.equals("GetRssFeed") && segment.size() == 2) {
			String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
			for (String[] story : stories)
				if (story[1].equals(segment.get(1)))
					items.add(new String[] {"title", story[2], "description", story[5], "pubDate", story[3], "media", images + story[4]});
		} else if (command.equals("GetComments") && segment.size() == 3) {
			for (String[] comment : comments.getOrDefault(segment.get(1) + "\n" + segment.get(2), List.of()))
				items.add(new String[] {"title", comment[0], "description", comment[1]});
		} else if (command.equals("SetComments") && segment.size() == 6) {
			comments.computeIfAbsent(segment.get(3) + "\n" + segment.get(4), key -> Collections.synchronizedList(new ArrayList<>()))
					.add(new String[] {segment.get(1), segment.get(5)});
			reply(exchange, 200, "text/plain", "saved".getBytes(StandardCharsets.UTF_8));
			return;
		} else if (command.equals("images") && segment.size() == 2 && segment.get(1).matches("[a-z0-9_-]+\\.png")
				&& new File(dir, segment.get(1)).isFile()) {
			reply(exchange, 200, "image/png", Files.readAllBytes(new File(dir, segment.get(1)).toPath()));
			return;
		} else {
			reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}

		StringBuilder xml = new StringBuilder("<items>");
		for (String[] item : items) {
			xml.append("<item>");
			for (int i = 0; i < item.length; i += 2)
				xml.append('<').append(item[i]).append('>').append(item[i + 1]).append("</").append(item[i]).append('>');
			xml.append("</item>");
		}
		reply(exchange, 200, "text/xml; charset=utf-8", xml.append("</items>").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		NewsServer server = new NewsServer(new InetSocketAddress(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
		System.out.println("News server stand-in listening on port " + server.port());
	}
}
