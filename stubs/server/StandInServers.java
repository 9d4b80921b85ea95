/*
 * Stand-in for the servers the app reaches over HTTPS: one HTTPS server on 127.0.0.1:443 with one
 * handler per path. The hosts file stubs/hosts (-Djdk.net.hosts.file) points the servers' names
 * here and the build's certificate (target/standin, -Djavax.net.ssl.trustStore) covers them.
 * Each stand-in keeps its state in a nested class with public static fields that tests read and
 * set. A later stand-in: a nested class with its state and answers, and its paths in start().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServers {
	private static HttpsServer server;

	/** Starts the server once; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		handle("/api/c_register.php", Push::register);
		handle("/api/c_unregister.php", Push::unregister);
		handle("/term_last_time.php", Terms::check);
		server.start();
	}

	/** One request: the host it was sent to, its path and the form fields of its body. */
	public static final class Request {
		public final String host, path;
		public final Map<String, String> form = new HashMap<>();

		Request(HttpExchange exchange) throws IOException {
			host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
			path = exchange.getRequestURI().getPath();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String field : body.split("&")) {
				int eq = field.indexOf('=');
				if (eq > 0)
					form.put(URLDecoder.decode(field.substring(0, eq), "UTF-8"), URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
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
