package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the servers the app talks to, on 127.0.0.1:18080 (the address the app's
 * settings name):
 * - the game's app server: POST /360/token (code, appkey) answers a token computed from the
 *   auth code; POST /360/user (access_token) answers the user info of a token it gave out;
 *   a missing code or an unknown token gets {"error": ...};
 * - the Baidu order query: POST /baidu/queryResult (exorderno) answers {"result":0} for an
 *   order that a test's own call to markPaid marked paid, else {"result":1}.
 */
public class StandInServer {

	public static final int PORT = 18080;

	private static HttpServer sServer;
	private static final Map<String, String> TOKEN_USERS = new ConcurrentHashMap<String, String>();
	private static final Set<String> PAID_ORDERS = ConcurrentHashMap.newKeySet();

	public static synchronized void start() throws IOException {
		if (sServer != null) {
			return;
		}
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		sServer.createContext("/360/token", exchange -> {
			Map<String, String> form = form(exchange);
			String code = form.get("code");
			if (code == null || code.isEmpty()) {
				answer(exchange, "{\"error\":\"missing code\"}");
				return;
			}
			String token = UUID.nameUUIDFromBytes((form.get("appkey") + code).getBytes(StandardCharsets.UTF_8))
					.toString().replace("-", "");
			TOKEN_USERS.put(token, String.valueOf(Long.parseLong(token.substring(0, 8), 16)));
			answer(exchange, "{\"access_token\":\"" + token + "\",\"expires_in\":3600}");
		});
		sServer.createContext("/360/user", exchange -> {
			String id = TOKEN_USERS.get(String.valueOf(form(exchange).get("access_token")));
			answer(exchange, id == null ? "{\"error\":\"unknown token\"}"
					: "{\"id\":\"" + id + "\",\"name\":\"player" + id + "\"}");
		});
		sServer.createContext("/baidu/queryResult", exchange -> {
			boolean paid = PAID_ORDERS.contains(String.valueOf(form(exchange).get("exorderno")));
			answer(exchange, "{\"result\":" + (paid ? 0 : 1) + "}");
		});
		sServer.start();
	}

	public static void markPaid(String exorderno) {
		PAID_ORDERS.add(exorderno);
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		try (InputStream in = exchange.getRequestBody()) {
			for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return fields;
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
