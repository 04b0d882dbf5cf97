package vendor;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK厂商服务器的替身（stand-in，不是真服务器）：在 127.0.0.1 上应答设备激活、登录、
 * 订单（一律未支付）与论坛链接，供测试与启动运行使用。
 */
public class VendorServer {

	public static final List<Map<String, String>> activations = new CopyOnWriteArrayList<>();

	public static final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();

	// 账号 -> 密码
	private static final Map<String, String> users = new HashMap<>();

	private static HttpServer server;

	/** 启动一次，返回服务器地址 */
	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", VendorServer::handle);
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				params.put(kv[0], URLDecoder.decode(kv[1], UTF_8));
		}
		int code = 200;
		String body;
		switch (exchange.getRequestURI().getPath()) {
		case "/devices/active":
			activations.add(params);
			body = "ok";
			break;
		case "/users/onekey":
			params.put("account", "guest" + (users.size() + 1));
			params.put("password", UUID.randomUUID().toString());
			// 游客账号按新账号登录
		case "/users/login":
			String account = params.get("account");
			String password = users.putIfAbsent(account, params.get("password"));
			if (password != null && !password.equals(params.get("password"))) {
				code = 403;
				body = "密码错误";
			} else {
				body = new JSONObject(Map.of("account", account, "access_token", UUID.randomUUID().toString()))
						.toString();
			}
			break;
		case "/orders":
			orders.add(params);
			body = new JSONObject(Map.of("order_id", orders.size(), "status", "unpaid")).toString();
			break;
		case "/bbs":
			body = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/forum";
			break;
		default:
			code = 404;
			body = "not found";
		}
		byte[] bytes = body.getBytes(UTF_8);
		exchange.sendResponseHeaders(code, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
