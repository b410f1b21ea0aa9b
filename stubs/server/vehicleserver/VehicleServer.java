/*
 * Stand-in for the vehicle server, which can't be had here: a small working replacement that
 * answers the app's requests from a JSON data set, started in-process on a free port of
 * 127.0.0.1 by the tests and StartApp. See README.
 *
 * Data: {"customers": [{"cust_id", "vehicles": [{"obj_id", "obj_name", "active_gps_data"}],
 * "notifications": [{"_id", "content", "lat", "lon", "msg_type", "noti_id", "obj_id",
 * "obj_name", "rcv_time", "read"}]}]}; a PUT sets a notification's "read" in that data.
 * auth_code and tree_path are taken as given: sign-in is not rebuilt.
 */
package vehicleserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class VehicleServer {
	private final JSONObject data;
	private final HttpServer server;
	/** Each request's method and path, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private VehicleServer(JSONObject data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static VehicleServer start(JSONObject data) throws IOException {
		return new VehicleServer(data);
	}

	/** The base url, ending in "/". */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		requests.add(method + " " + exchange.getRequestURI().getPath());
		String body;
		try {
			synchronized (data) {
				body = answer(method, path, query);
			}
		} catch (JSONException | RuntimeException e) {
			body = null;
		}
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The answer's body, or null for 404. */
	private String answer(String method, String[] path, Map<String, String> query)
			throws JSONException {
		if (path.length == 3 && path[0].equals("customer") && method.equals("GET")) {
			JSONObject customer = find(data.getJSONArray("customers"), "cust_id", path[1]);
			if (customer == null) {
				return null;
			}
			JSONArray notifications = customer.getJSONArray("notifications");
			switch (path[2]) {
			case "vehicle":
				JSONArray vehicles = customer.getJSONArray("vehicles");
				List<Object> list = new ArrayList<Object>();
				for (int i = 0; i < vehicles.length(); i++) {
					JSONObject vehicle = vehicles.getJSONObject(i);
					list.add(new JSONObject().put("obj_id", vehicle.getString("obj_id"))
							.put("obj_name", vehicle.getString("obj_name")));
				}
				return new JSONObject().put("total", list.size())
						.put("data", page(list, query)).toString();
			case "noti_unread":
				int count = 0;
				for (int i = 0; i < notifications.length(); i++) {
					if (!notifications.getJSONObject(i).optBoolean("read")) {
						count++;
					}
				}
				return new JSONObject().put("count", count).toString();
			case "notification":
				return notifications(notifications, query);
			default:
				return null;
			}
		}
		if (path.length >= 3 && path[0].equals("vehicle")) {
			if (path.length == 3 && path[2].equals("active_gps_data") && method.equals("GET")) {
				for (JSONObject customer : list(data.getJSONArray("customers"))) {
					JSONObject vehicle = find(customer.getJSONArray("vehicles"), "obj_id", path[1]);
					if (vehicle != null) {
						return vehicle.toString();
					}
				}
			}
			if (path.length == 4 && path[2].equals("notification") && method.equals("PUT")) {
				for (JSONObject customer : list(data.getJSONArray("customers"))) {
					JSONObject message = find(customer.getJSONArray("notifications"), "noti_id", path[3]);
					if (message != null && message.getString("obj_id").equals(path[1])) {
						message.put("read", true);
						return new JSONObject().put("noti_id", path[3]).toString();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Messages received at or after update_time (local time), unread ones only in mode unread,
	 * noti_id above max_id or at most min_id, newest first, paged; with max_id a bare array.
	 */
	private String notifications(JSONArray notifications, Map<String, String> query)
			throws JSONException {
		Instant since = localTime(query.get("update_time"));
		String maxId = query.get("max_id"), minId = query.get("min_id");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject message : list(notifications)) {
			long id = Long.parseLong(message.getString("noti_id"));
			if ("unread".equals(query.get("mode")) && message.optBoolean("read")
					|| since != null && rcvTime(message).isBefore(since)
					|| maxId != null && id <= Long.parseLong(maxId)
					|| minId != null && id > Long.parseLong(minId)) {
				continue;
			}
			found.add(message);
		}
		found.sort((a, b) -> {
			int byTime = rcvTime(b).compareTo(rcvTime(a));
			return byTime != 0 ? byTime : Long.compare(Long.parseLong(b.optString("noti_id")),
					Long.parseLong(a.optString("noti_id")));
		});
		JSONArray page = page(new ArrayList<Object>(found), query);
		return maxId != null ? page.toString() : new JSONObject().put("data", page).toString();
	}

	private static Instant rcvTime(JSONObject message) {
		return Instant.parse(message.optString("rcv_time"));
	}

	/** "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or a date alone (its midnight), local time. */
	private static Instant localTime(String text) {
		if (text == null || text.isEmpty()) {
			return null;
		}
		LocalDateTime time;
		if (text.length() == 10) {
			time = LocalDate.parse(text).atStartOfDay();
		} else {
			time = LocalDateTime.parse(text, DateTimeFormatter.ofPattern(
					text.length() == 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss"));
		}
		return time.atZone(ZoneId.systemDefault()).toInstant();
	}

	private static JSONArray page(List<Object> items, Map<String, String> query) {
		int pageNo = Integer.parseInt(query.getOrDefault("page_no", "1"));
		int pageCount = Integer.parseInt(query.getOrDefault("page_count", "10"));
		int from = Math.min(Math.max(pageNo - 1, 0) * pageCount, items.size());
		return new JSONArray(items.subList(from, Math.min(from + pageCount, items.size())));
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
		for (JSONObject item : list(array)) {
			if (value.equals(item.optString(key))) {
				return item;
			}
		}
		return null;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}
}
