/*
 * Stand-in for the servers the app reaches over HTTPS: one HTTPS server on 127.0.0.1:443 with one
 * handler per path. The hosts file stubs/hosts (-Djdk.net.hosts.file) points the servers' names
 * here and the build's certificate (target/standin, -Djavax.net.ssl.trustStore) covers them.
 * Each stand-in keeps its state in a nested class with public static fields that tests read and
 * set. The game's server (Game) answers at 127.0.0.1 or localhost, where JNIReceive.setServer
 * points it. A later stand-in: a nested class with its state and answers, and its paths in start().
 * The free-gem server (Cpi) has its own listener on 127.0.0.2:443, as the JDK's server refuses
 * the raw '|' that its requests carry. The purchase log server (PurchaseLog) is plain TCP.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import com.rentevo.nexus2.cpi.AES;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class StandInServers {
	private static HttpsServer server;
	private static SSLContext ssl;

	/** Starts the servers once; later calls only start the free-gem server again if a test stopped it. */
	public static synchronized void start() throws Exception {
		if (server == null) {
			ssl = sslContext();
			server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(ssl));
			handle("/api/c_register.php", Push::register);
			handle("/api/c_unregister.php", Push::unregister);
			handle("/term_last_time.php", Terms::check);
			handle(Game.PATH, Game::answer);
			handle("/google/verify.php", Verify::verify);
			server.start();
			PurchaseLog.listen();
		}
		Cpi.listen();
	}

	/** One request: the host it was sent to, its path, the form fields of its body and the query's fields. */
	public static final class Request {
		public final String host, path;
		public final Map<String, String> form = new HashMap<>(), query = new HashMap<>();

		Request(HttpExchange exchange) throws IOException {
			host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
			path = exchange.getRequestURI().getPath();
			fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
			fields(exchange.getRequestURI().getRawQuery(), query);
		}

		/** A request of a stand-in's own listener: its host and its target (path?query) as sent. */
		Request(String host, String target) throws IOException {
			this.host = host;
			int q = target.indexOf('?');
			path = q < 0 ? target : target.substring(0, q);
			fields(q < 0 ? null : target.substring(q + 1), query);
		}

		private static void fields(String text, Map<String, String> into) throws IOException {
			if (text == null)
				return;
			for (String field : text.split("&")) {
				int eq = field.indexOf('=');
				if (eq > 0)
					into.put(URLDecoder.decode(field.substring(0, eq), "UTF-8"), URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** What a stand-in answers to one request: the body text of a 200 answer. */
	public interface Answer {
		String answer(Request request) throws IOException;
	}

	/** Serves the path with the answer (for any of the hosts). */
	public static void handle(String path, Answer answer) {
		server.createContext(path, exchange -> {
			byte[] body = answer.answer(new Request(exchange)).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	/**
	 * The push register server (GcmRegiSender, push.example and push-test.example): answers "0"
	 * when it registered a device, "1" when the request lacks what it needs.
	 */
	public static final class Push {
		/** Registered devices by registration id (device_token), each with the fields it sent. */
		public static final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();

		static String register(Request r) {
			String token = r.form.get("device_token");
			if (token == null || token.isEmpty() || r.form.get("uuid") == null)
				return "1";
			devices.put(token, r.form);
			return "0";
		}

		/** Drops the devices of this uuid and game. */
		static String unregister(Request r) {
			boolean removed = devices.values().removeIf(d -> Objects.equals(d.get("uuid"), r.form.get("uuid"))
					&& Objects.equals(d.get("gid"), r.form.get("gid")));
			return removed ? "0" : "1";
		}
	}

	/**
	 * The terms check (GvCheckAuth, live.push.example): "1" when the terms changed after the
	 * version (timestamp) the app last confirmed, else "0".
	 */
	public static final class Terms {
		/** When the terms last changed. */
		public static volatile long lastChange = 0;

		static String check(Request r) {
			return Long.parseLong(r.form.getOrDefault("timestamp", "0")) < lastChange ? "1" : "0";
		}
	}

	/**
	 * The game's server (HttpsConnecter, at the address JNIReceive.setServer gives): keeps each
	 * POST to a file under PATH with its form fields and answers the lines a test set, one a line.
	 */
	public static final class Game {
		public static final String PATH = "/game/";
		/** The requests received, in order. */
		public static final List<Request> requests = new CopyOnWriteArrayList<>();
		/** The lines that each answer carries. */
		public static volatile List<String> lines = List.of();

		static String answer(Request r) {
			requests.add(r);
			return String.join("\n", lines);
		}
	}

	/**
	 * The purchase verify server (HttpVerify, gapub.publisher.example): answers "1" (verified) only
	 * when a test set verified and the request carries the purchase data, else "0".
	 */
	public static final class Verify {
		/** A test's own call: the purchases sent from now on are verified. */
		public static volatile boolean verified = false;
		/** The requests received, each with its form fields (package_name, public_key, r_data, signature). */
		public static final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

		static String verify(Request r) {
			received.add(r.form);
			return verified && r.form.get("r_data") != null ? "1" : "0";
		}
	}

	/**
	 * The free-gem (CPI) server (GiftNet, advance-service.example). A request is a GET whose put= is
	 * the hex of its URL-encoded JSON, AES-encrypted with k=<iv>|<key>; one that cannot be read, or
	 * lacks the gift id or the player (uuid), is answered "ERROR". connect answers the offerwall
	 * state as "<0|1>|<duration>"; a gift request gets the pending gems as {"gem":N}, encrypted
	 * with a fresh iv and sent as "data|iv|key"; confirms are kept; the offerwall is a page.
	 */
	public static final class Cpi {
		/** The offerwall state and its duration that connect answers. */
		public static volatile boolean enabled = false;
		public static volatile int duration = 0;
		/** The gems the player's next gift request gets; the gift takes them. */
		public static volatile int gems = 0;
		/** The result reports (confirms) received, each the JSON the app sent. */
		public static final List<JSONObject> confirms = new CopyOnWriteArrayList<>();
		private static final Map<String, Answer> paths = Map.of("/gv_connect", Cpi::connect,
				"/gv_request_gift", Cpi::gift, "/gv_confirm", Cpi::confirm, "/gv_offerwall", Cpi::offerwall);
		private static ServerSocket socket;

		static String connect(Request r) {
			return read(r) == null ? "ERROR" : (enabled ? "1" : "0") + "|" + duration;
		}

		static String gift(Request r) throws IOException {
			if (read(r) == null)
				return "ERROR";
			byte[] fresh = new byte[16];
			new SecureRandom().nextBytes(fresh);
			String iv = AES.bytesToHex(fresh), key = r.query.get("k").split("\\|")[1];
			try {
				String data = AES.bytesToHex(new AES(iv, key).encrypt("{\"gem\":" + gems + "}"));
				gems = 0;
				return data + "|" + iv + "|" + key;
			} catch (Exception e) {
				throw new IOException(e);
			}
		}

		static String confirm(Request r) {
			JSONObject json = read(r);
			if (json == null)
				return "ERROR";
			confirms.add(json);
			return "0";
		}

		static String offerwall(Request r) {
			JSONObject json = read(r);
			return json == null ? "ERROR" : "<html><body>Offers for " + json.optString("uuid") + "</body></html>";
		}

		/** The request's JSON, or null when it cannot be read or lacks the gift id or the player. */
		private static JSONObject read(Request r) {
			try {
				String[] k = r.query.get("k").split("\\|");
				byte[] plain = new AES(k[0], k[1]).decrypt(r.query.get("put"));
				JSONObject json = new JSONObject(URLDecoder.decode(new String(plain, StandardCharsets.UTF_8), "UTF-8"));
				return json.has("gift_id") && json.has("uuid") ? json : null;
			} catch (Exception e) {
				return null;
			}
		}

		/** Listens on 127.0.0.2:443 unless it already does. */
		static synchronized void listen() throws IOException {
			if (socket != null)
				return;
			ServerSocket listening = ssl.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("127.0.0.2"));
			socket = listening;
			Thread thread = new Thread(() -> {
				while (!listening.isClosed()) {
					try (Socket client = listening.accept()) {
						// a connection that the closing listener still took after stop() is dropped unanswered
						if (!listening.isClosed())
							serve(client);
					} catch (IOException e) {
						// a closed listener or a client gone
					}
				}
			}, "cpi-server");
			thread.setDaemon(true);
			thread.start();
		}

		/** Stops listening, so that the server cannot be reached until start() again. */
		public static synchronized void stop() throws IOException {
			socket.close();
			socket = null;
		}

		/** One request, read as sent: the request line and the headers (GiftNet sends no body). */
		private static void serve(Socket client) throws IOException {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
			String target = in.readLine().split(" ")[1], host = "";
			for (String line; (line = in.readLine()) != null && !line.isEmpty();)
				if (line.regionMatches(true, 0, "Host:", 0, 5))
					host = line.substring(5).trim().replaceFirst(":.*", "");
			Request request = new Request(host, target);
			Answer answer = paths.get(request.path);
			String body = answer == null ? "" : answer.answer(request);
			OutputStream out = client.getOutputStream();
			out.write(("HTTP/1.1 " + (answer == null ? "404 Not Found" : "200 OK") + "\r\nContent-Length: "
					+ body.getBytes(StandardCharsets.UTF_8).length + "\r\nConnection: close\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "standin".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("standin.keyStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}
}
