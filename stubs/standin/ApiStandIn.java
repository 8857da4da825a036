package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the WeChat official-account API and the JPush push API, servers that cannot be had
 * here. A small HTTP server (JDK com.sun.net.httpserver) that answers the calls the program makes:
 * access tokens, user groups, mass messages, template ids and template messages of WeChat, and
 * pushes of JPush. It keeps real state (the accounts it was given, issued tokens, template ids,
 * sent messages and pushes) and refuses what the real APIs refuse: an unknown account or secret,
 * an unknown token, an unknown group or template id, a push without or with a wrong key.
 *
 * Accounts are properties: wechat.APPID=SECRET, wechat.APPID.groups=ID:NAME:COUNT,...,
 * jpush.APPKEY=MASTERSECRET.
 * Run: java -cp target/classes standin.ApiStandIn PORT ACCOUNTS_FILE
 */
public class ApiStandIn {

	private final HttpServer server;
	private final Properties accounts;
	/** issued access token to its appid */
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	/** appid:template_id_short to the template id issued for it */
	private final Map<String, String> templateIds = new ConcurrentHashMap<String, String>();
	private final List<JsonObject> massMessages = Collections.synchronizedList(new ArrayList<JsonObject>());
	private final List<JsonObject> templateMessages = Collections.synchronizedList(new ArrayList<JsonObject>());
	private final List<JsonObject> pushes = Collections.synchronizedList(new ArrayList<JsonObject>());

	private ApiStandIn(int port, Properties accounts) throws IOException {
		this.accounts = accounts;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static ApiStandIn start(int port, Properties accounts) throws IOException {
		return new ApiStandIn(port, accounts);
	}

	public static void main(String[] args) throws IOException {
		Properties accounts = new Properties();
		try (Reader reader = Files.newBufferedReader(Paths.get(args[1]), StandardCharsets.UTF_8)) {
			accounts.load(reader);
		}
		start(Integer.parseInt(args[0]), accounts);
		System.out.println("API stand-in on port " + args[0]);
	}

	public List<JsonObject> getMassMessages() {
		return massMessages;
	}

	public List<JsonObject> getTemplateMessages() {
		return templateMessages;
	}

	public List<JsonObject> getPushes() {
		return pushes;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (path.equals("/v3/push")) {
				push(exchange, body);
			} else if (path.equals("/cgi-bin/token")) {
				reply(exchange, 200, token(query.get("appid"), query.get("secret")));
			} else if (path.startsWith("/cgi-bin/")) {
				String appId = tokens.get(String.valueOf(query.get("access_token")));
				reply(exchange, 200, appId == null ? error(40001, "invalid credential, access_token is invalid or not latest")
						: wechat(path, appId, body));
			} else {
				reply(exchange, 404, "{\"errcode\":404,\"errmsg\":\"not found\"}");
			}
		} catch (RuntimeException e) {
			reply(exchange, 200, error(47001, "data format error: " + e.getMessage()));
		}
	}

	private String token(String appId, String secret) {
		String knownSecret = appId == null ? null : accounts.getProperty("wechat." + appId);
		if (knownSecret == null) {
			return error(40013, "invalid appid");
		}
		if (!knownSecret.equals(secret)) {
			return error(40125, "invalid appsecret");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, appId);
		// Tokens here never expire, because the map only grows, whereas WeChat's real tokens stop
		// working after expires_in seconds.
		return "{\"access_token\":\"" + token + "\",\"expires_in\":7200}";
	}

	private String wechat(String path, String appId, String body) {
		if (path.equals("/cgi-bin/groups/get")) {
			return "{\"groups\":" + groups(appId) + "}";
		}
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		request.addProperty("appid", appId);
		if (path.equals("/cgi-bin/message/mass/sendall")) {
			JsonObject filter = request.getAsJsonObject("filter");
			if (!filter.get("is_to_all").getAsBoolean() && !hasGroup(appId, filter.get("group_id").getAsString())) {
				return error(40050, "invalid group id");
			}
			massMessages.add(request);
			return "{\"errcode\":0,\"errmsg\":\"send job submission success\",\"msg_id\":" + massMessages.size() + "}";
		}
		if (path.equals("/cgi-bin/template/api_add_template")) {
			String templateId = templateIds.computeIfAbsent(appId + ":" + request.get("template_id_short").getAsString(),
					key -> UUID.randomUUID().toString().replace("-", ""));
			return "{\"errcode\":0,\"errmsg\":\"ok\",\"template_id\":\"" + templateId + "\"}";
		}
		if (path.equals("/cgi-bin/message/template/send")) {
			String templateId = request.get("template_id").getAsString();
			boolean known = templateIds.entrySet().stream()
					.anyMatch(e -> e.getKey().startsWith(appId + ":") && e.getValue().equals(templateId));
			if (!known) {
				return error(40037, "invalid template_id");
			}
			templateMessages.add(request);
			return "{\"errcode\":0,\"errmsg\":\"ok\",\"msgid\":" + templateMessages.size() + "}";
		}
		return error(48001, "api unauthorized");
	}

	private JsonArray groups(String appId) {
		JsonArray groups = new JsonArray();
		for (String group : accounts.getProperty("wechat." + appId + ".groups", "0:未分组:0").split(",")) {
			String[] parts = group.split(":");
			JsonObject item = new JsonObject();
			item.addProperty("id", Integer.parseInt(parts[0]));
			item.addProperty("name", parts[1]);
			item.addProperty("count", Integer.parseInt(parts[2]));
			groups.add(item);
		}
		return groups;
	}

	private boolean hasGroup(String appId, String groupId) {
		for (JsonElement group : groups(appId)) {
			if (group.getAsJsonObject().get("id").getAsString().equals(groupId)) {
				return true;
			}
		}
		return false;
	}

	/** A push needs Basic auth of a known appkey and its master secret, and an audience. */
	private void push(HttpExchange exchange, String body) throws IOException {
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		String[] key = auth == null || !auth.startsWith("Basic ") ? new String[0]
				: new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
		if (key.length != 2 || !key[1].equals(accounts.getProperty("jpush." + key[0]))) {
			reply(exchange, 401, "{\"error\":{\"code\":1004,\"message\":\"Authen failed\"}}");
			return;
		}
		JsonObject request = JsonParser.parseString(body).getAsJsonObject();
		if (!request.has("audience") || !request.has("platform")) {
			reply(exchange, 400, "{\"error\":{\"code\":1003,\"message\":\"audience and platform are required\"}}");
			return;
		}
		request.addProperty("appkey", key[0]);
		pushes.add(request);
		String sendno = request.has("options") && request.getAsJsonObject("options").has("sendno")
				? request.getAsJsonObject("options").get("sendno").getAsString() : "0";
		reply(exchange, 200, "{\"sendno\":\"" + sendno + "\",\"msg_id\":\"" + pushes.size() + "\"}");
	}

	private static String error(int code, String message) {
		return "{\"errcode\":" + code + ",\"errmsg\":\"" + message.replace("\"", "'") + "\"}";
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				String[] parts = pair.split("=", 2);
				query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
						parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}

	private static void reply(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
