package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's server (adserver.example and api.example, which stubs/hosts points at
 * this machine): a small HTTP server on 127.0.0.1 port 80, for the tests and the start only.
 */
public class GameServer {

	/** The ad weights "adv1,adv2" that /ad_match_android answers; null answers 503. */
	public volatile String weights;
	/** Serial codes and the scene id each one unlocks, for /m/api/registerSerial.php. */
	public final Map<String, Integer> serialScenes = new HashMap<String, Integer>();
	/** The tag and ref of each form posted to /matchandroid/refinstall.php. */
	public final List<String[]> referers = new CopyOnWriteArrayList<String[]>();

	private final Map<String, Set<String>> registeredCodes = new HashMap<String, Set<String>>();
	private final HttpServer server;

	public GameServer(String weights) throws IOException {
		this.weights = weights;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/ad_match_android", exchange -> {
			String current = this.weights;
			answer(exchange, current == null ? 503 : 200, current == null ? "" : current + "\n");
		});
		server.createContext("/matchandroid/refinstall.php", exchange -> {
			Map<String, String> form = decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			referers.add(new String[] { form.get("tag"), form.get("ref") });
			answer(exchange, 200, "");
		});
		server.createContext("/m/api/registerSerial.php", exchange -> {
			Map<String, String> query = decode(exchange.getRequestURI().getRawQuery());
			answer(exchange, 200, register(query.get("uuid"), query.get("serial_code")));
		});
		server.start();
	}

	/**
	 * Status 1 and the code's scene the first time a uuid registers a code, -1 when it did before,
	 * -2 when the uuid already has every scene of the table, -3 for an unknown code.
	 */
	private synchronized String register(String uuid, String code) {
		Integer scene = serialScenes.get(code);
		Set<String> codes = registeredCodes.computeIfAbsent(uuid, key -> new HashSet<String>());
		Set<Integer> scenes = new HashSet<Integer>();
		for (String registered : codes) {
			scenes.add(serialScenes.get(registered));
		}
		int status = scene == null ? -3 : codes.contains(code) ? -1 : scenes.containsAll(serialScenes.values()) ? -2 : 1;
		if (status == 1) {
			codes.add(code);
		}
		return "{\"status\":" + status + ",\"scene_id\":" + (status == 1 ? scene : 0) + "}";
	}

	private static Map<String, String> decode(String form) {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : form == null ? new String[0] : form.split("&")) {
			String[] nameValue = pair.split("=", 2);
			values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
					nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
		return values;
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	public void stop() {
		server.stop(0);
	}
}
