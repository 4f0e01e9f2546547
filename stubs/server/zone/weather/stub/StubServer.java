// Stand-in server for OpenWeatherMap, Google Maps web services, the horoscope API and the push-registration server.
package zone.weather.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** Answers on 127.0.0.1:80 and :443 by path, computing each reply from the request and stub.data/cities.json. */
public class StubServer {
	public static volatile String lastPushName; // the last name POSTed to /gcm/insert

	private static final List<String> ICONS = Arrays.asList("01", "02", "03", "04", "09", "10", "11", "13", "50");
	private static final int[] IDS = {800, 801, 802, 803, 520, 500, 211, 600, 701};
	private static final int[] CLOUDS = {0, 20, 40, 75, 90, 90, 90, 90, 40};
	private static final String NUMBER = "-?\\d*\\.?\\d+";
	private static final List<String> PERIODS = Arrays.asList("yesterday", "today", "tomorrow");
	private static final List<JsonObject> cities = new ArrayList<>();
	private static JsonObject horoscopes;
	private static boolean started;

	public static synchronized void start() {
		if (started) return;
		try (FileReader r = new FileReader(System.getProperty("stub.data", "stubs/data") + "/cities.json", UTF_8);
			 InputStream key = new FileInputStream(System.getProperty("test.tls.keystore"))) {
			JsonObject data = JsonParser.parseReader(r).getAsJsonObject();
			for (JsonElement c : data.getAsJsonArray("cities")) cities.add(c.getAsJsonObject());
			horoscopes = data.getAsJsonObject("horoscope");
			char[] pw = "changeit".toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(key, pw);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pw);
			// Robolectric puts Conscrypt first, which breaks the JDK's own TLS server: use Conscrypt here.
			SSLContext ctx = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
			ctx.init(kmf.getKeyManagers(), null, null);
			InetAddress lo = InetAddress.getByName("api.openweathermap.org"); // this machine, by the hosts file
			HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ctx));
			HttpServer[] servers = {HttpServer.create(new InetSocketAddress(lo, 80), 0), https};
			// New threads are daemons when the thread making them is: the servers' dispatchers, made by the
			// starter, and the handler threads that they make.
			Thread starter = new Thread(() -> {
				for (HttpServer s : servers) {
					s.createContext("/", StubServer::handle);
					s.setExecutor(Executors.newCachedThreadPool(Thread::new));
					s.start();
				}
			});
			starter.setDaemon(true);
			starter.start();
			starter.join();
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("stub server did not start", e);
		}
	}

	/** An error reply and its HTTP status. */
	private static class Fail extends RuntimeException {
		final int code;
		final JsonObject body;

		Fail(int code, Object... body) {
			this.code = code;
			this.body = obj(body);
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		int code = 200;
		JsonObject body;
		try {
			body = route(ex);
		} catch (Fail f) {
			code = f.code;
			body = f.body;
		} catch (RuntimeException e) {
			code = 500;
			body = obj("error", String.valueOf(e));
		}
		byte[] out = body.toString().getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/**
	 * Only the parameters read below count: the key parameters that the real OpenWeatherMap and
	 * Google Maps endpoints require are never checked, so a request without a key still gets an
	 * answer.
	 */
	private static JsonObject route(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		switch (path) {
			case "/data/2.5/weather": return current(near(q));
			case "/data/2.5/forecast": return forecast(near(q));
			case "/data/2.5/forecast/daily": return daily(near(q), q.getOrDefault("cnt", "7"));
			case "/maps/api/timezone/json": return timezone(q);
			case "/maps/api/place/autocomplete/json": return autocomplete(q.get("input"));
			case "/maps/api/place/details/json": return details(q.getOrDefault("placeid", q.get("place_id")));
			case "/gcm/insert":
				String name = query(new String(ex.getRequestBody().readAllBytes(), UTF_8)).get("name");
				if (!"POST".equals(ex.getRequestMethod()) || name == null || name.isEmpty()) {
					throw new Fail(400, "success", 0, "message", "name required");
				}
				lastPushName = name;
				return obj("success", 1, "name", name);
		}
		if (path.startsWith("/api/horoscope/")) return horoscope(path.substring(15).split("/"));
		throw new Fail(404, "error", "not found");
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) m.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
		}
		return m;
	}

	private static JsonObject near(Map<String, String> q) {
		JsonObject c = nearest(number(q.get("lat"), 90, "wrong latitude"), number(q.get("lon"), 180, "wrong longitude"));
		// Real OpenWeatherMap answers any valid coordinates with its nearest location; here a
		// point more than one degree from every city in cities.json gets this 404 instead.
		if (c == null) throw new Fail(404, "cod", "404", "message", "city not found");
		return c;
	}

	private static double number(String s, double limit, String message) {
		double v = s != null && s.matches(NUMBER) ? Double.parseDouble(s) : Double.NaN;
		if (Math.abs(v) <= limit) return v;
		throw new Fail(400, "cod", "400", "message", message);
	}

	/** The city nearest to lat, lon within one degree, or null. */
	private static JsonObject nearest(double lat, double lon) {
		JsonObject best = null;
		double distance = 1.0;
		for (JsonObject c : cities) {
			double d = Math.hypot(num(c, "lat") - lat, num(c, "lon") - lon);
			if (d <= distance) {
				best = c;
				distance = d;
			}
		}
		return best;
	}

	private static JsonObject current(JsonObject c) {
		double t = num(c, "temp");
		// The spread is fixed, e.g. temp 30 gives min 28 and max 33, and dt is the moment of the
		// request, where the real service reports observed ranges and the measurement time.
		return obj("coord", coord(c, "lon"), "weather", weather(c, null), "main", obj("temp", t, "pressure", c.get("pressure"),
						"humidity", c.get("humidity"), "temp_min", round(t - 2), "temp_max", round(t + 3)),
				"wind", wind(c), "clouds", clouds(c), "dt", now(), "sys", obj("country", c.get("country")),
				"name", c.get("name"), "cod", 200);
	}

	private static JsonObject forecast(JsonObject c) {
		ZoneId zone = ZoneId.of(str(c, "timeZoneId"));
		JsonArray list = new JsonArray();
		// Slots start at the current whole UTC hour, e.g. 14:20 gives 14:00, 17:00 and so on,
		// while the real forecast's slots fall on the three-hourly UTC marks 00:00, 03:00 and so
		// on.
		for (long dt = now() / 3600 * 3600, i = 0; i < 40; i++, dt += 3 * 3600) {
			int hour = Instant.ofEpochSecond(dt).atZone(zone).getHour();
			String pod = hour >= 6 && hour < 18 ? "d" : "n";
			// A made-up curve rather than forecast values: local 15:00 gives the city's temp plus
			// 4, and 03:00 gives the city's temp minus 4.
			double t = num(c, "temp") + 4 * Math.sin((hour - 9) * Math.PI / 12); // warmest at 15:00
			list.add(obj("dt", dt, "main", obj("temp", round(t), "temp_min", round(t - 1), "temp_max", round(t + 1),
							"pressure", c.get("pressure"), "humidity", c.get("humidity")),
					"weather", weather(c, pod), "clouds", clouds(c), "wind", wind(c), "rain", new JsonObject(),
					"sys", obj("pod", pod), "dt_txt", Instant.ofEpochSecond(dt).toString().replace('T', ' ').replace("Z", "")));
		}
		return obj("cod", "200", "message", 0, "cnt", 40, "list", list, "city", city(c));
	}

	private static JsonObject daily(JsonObject c, String cnt) {
		int n = cnt.matches("\\d{1,3}") ? Math.max(1, Math.min(16, Integer.parseInt(cnt))) : 7;
		long noon = LocalDate.now(ZoneOffset.UTC).atTime(12, 0).toEpochSecond(ZoneOffset.UTC);
		JsonArray list = new JsonArray();
		for (int i = 0; i < n; i++) {
			double d = num(c, "temp") + 1.5 * Math.sin(i);
			list.add(obj("dt", noon + i * 86400L, "temp", obj("day", round(d), "min", round(d - 5), "max", round(d + 4),
							"night", round(d - 3), "eve", round(d + 1), "morn", round(d - 2)),
					"pressure", c.get("pressure"), "humidity", c.get("humidity"), "weather", weather(c, "d"),
					"speed", c.get("windSpeed"), "deg", c.get("windDeg")));
		}
		return obj("cod", "200", "city", city(c), "cnt", n, "list", list);
	}

	/** The city's weather; pod, when given, replaces the icon's day/night letter. */
	private static JsonArray weather(JsonObject c, String pod) {
		String icon = pod == null ? str(c, "icon") : str(c, "icon").substring(0, 2) + pod;
		JsonArray a = new JsonArray();
		a.add(obj("id", IDS[kind(c)], "main", c.get("main"), "description", c.get("description"), "icon", icon));
		return a;
	}

	private static int kind(JsonObject c) {
		return ICONS.indexOf(str(c, "icon").substring(0, 2));
	}

	private static JsonObject clouds(JsonObject c) {
		return obj("all", CLOUDS[kind(c)]);
	}

	private static JsonObject wind(JsonObject c) {
		return obj("speed", c.get("windSpeed"), "deg", c.get("windDeg"));
	}

	private static JsonObject coord(JsonObject c, String lonName) { // "lon" for OpenWeatherMap, "lng" for Google
		return obj("lat", c.get("lat"), lonName, c.get("lon"));
	}

	private static JsonObject city(JsonObject c) {
		return obj("name", c.get("name"), "country", c.get("country"), "coord", coord(c, "lon"));
	}

	private static JsonObject timezone(Map<String, String> q) {
		String location = q.getOrDefault("location", ""), time = q.getOrDefault("timestamp", "");
		if (!location.matches(NUMBER + "," + NUMBER) || !time.matches("\\d{1,12}")) return obj("status", "INVALID_REQUEST");
		String[] at = location.split(",");
		JsonObject c = nearest(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
		// The real Time Zone API answers any point inside a time zone; here only points within one
		// degree of a listed city do, and the rest get ZERO_RESULTS.
		if (c == null) return obj("status", "ZERO_RESULTS");
		TimeZone tz = TimeZone.getTimeZone(str(c, "timeZoneId"));
		int raw = tz.getRawOffset() / 1000, dst = tz.getOffset(Long.parseLong(time) * 1000) / 1000 - raw;
		return obj("dstOffset", dst, "rawOffset", raw, "status", "OK", "timeZoneId", tz.getID(),
				"timeZoneName", tz.getDisplayName(dst != 0, TimeZone.LONG, Locale.US));
	}

	private static JsonObject autocomplete(String input) {
		if (input == null || input.trim().isEmpty()) return obj("status", "INVALID_REQUEST");
		JsonArray found = new JsonArray();
		for (JsonObject c : cities) {
			// Matches only a case-insensitive prefix of a listed city's name, e.g. "NEW" finds New
			// York; the real Places API also matches other words and ranks its predictions.
			if (str(c, "name").toLowerCase(Locale.ROOT).startsWith(input.trim().toLowerCase(Locale.ROOT))) {
				found.add(obj("description", address(c), "place_id", placeId(c), "structured_formatting", obj("main_text", c.get("name"))));
			}
		}
		return obj("predictions", found, "status", found.size() > 0 ? "OK" : "ZERO_RESULTS");
	}

	private static JsonObject details(String id) {
		for (JsonObject c : cities) {
			if (placeId(c).equals(id)) {
				return obj("result", obj("name", c.get("name"), "formatted_address", address(c), "place_id", id,
						"geometry", obj("location", coord(c, "lng"))), "status", "OK");
			}
		}
		return obj("status", "INVALID_REQUEST");
	}

	/** "stub-" and the lower-cased name, dashes for spaces: stub-new-york. */
	private static String placeId(JsonObject c) {
		return "stub-" + str(c, "name").toLowerCase(Locale.ROOT).replace(' ', '-');
	}

	private static String address(JsonObject c) {
		return str(c, "name") + ", " + new Locale("", str(c, "country")).getDisplayCountry(Locale.US);
	}

	/** The sign's text for the period's day, with that day's date and lucky number. */
	private static JsonObject horoscope(String[] parts) {
		String sign = parts[0].toLowerCase(Locale.ROOT);
		int period = parts.length == 2 ? PERIODS.indexOf(parts[1]) : -1;
		if (!horoscopes.has(sign) || period < 0) throw new Fail(404, "error", "not found");
		LocalDate day = LocalDate.now().plusDays(period - 1);
		long lucky = Math.floorMod(day.toEpochDay() * 7 + sign.length() * 3, 9L) + 1;
		return obj("sunsign", sign.substring(0, 1).toUpperCase(Locale.ROOT) + sign.substring(1), "date", day.toString(),
				"horoscope", "For " + day + ": " + str(horoscopes, sign) + " Lucky number: " + lucky + ".");
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static double num(JsonObject c, String key) {
		return c.get(key).getAsDouble();
	}

	private static String str(JsonObject c, String key) {
		return c.get(key).getAsString();
	}

	/** A JSON object from key, value pairs; a value is a JSON element, a number or a string. */
	private static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			if (v instanceof JsonElement) o.add((String) pairs[i], (JsonElement) v);
			else if (v instanceof Number) o.addProperty((String) pairs[i], (Number) v);
			else o.addProperty((String) pairs[i], (String) v);
		}
		return o;
	}
}
