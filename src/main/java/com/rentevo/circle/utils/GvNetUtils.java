/*
 * urlEncode form-encodes a value as UTF-8. httpPost joins already-encoded params into key=value
 * pairs separated by '&', logs the body under the caller's tag, sends it as a form POST with
 * 10-second connect and read timeouts, and returns the whole answer decoded as UTF-8.
 */
package com.rentevo.circle.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The Circle's HTTP: form posts to its servers.
 */
public class GvNetUtils {
	public static String urlEncode(String _s) {
		try {
			return URLEncoder.encode(_s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java runtime supports UTF-8, so this branch does not run in practice.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Posts the params as a form and returns the body of the answer. The values go as given: the
	 * callers encode them with urlEncode.
	 */
	public static String httpPost(String _url, Map<String, String> _params, String _tag) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : _params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// Keys go in as given, in the map's iteration order; for example {a=1, b=x%20y}
			// becomes "a=1&b=x%20y".
			body.append(e.getKey()).append('=').append(e.getValue());
		}
		GvUtils.log(_tag, "POST " + _url + " " + body);

		HttpURLConnection conn = (HttpURLConnection) new URL(_url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			// For an error status such as 404 or 500, getInputStream throws an IOException to the
			// caller; the finally block still disconnects.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				answer.write(buf, 0, n);
			}
			in.close();
			return answer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
