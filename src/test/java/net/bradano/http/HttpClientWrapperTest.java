/*
 * Checks that HttpClientWrapper sends GET and POST requests only between startup and shutdown, and
 * passes each response body to its listener, or null when the response has no body. echo starts a
 * local HttpServer that answers with the method, the raw query and the form body. The second test
 * drives the HttpClientTest sketch's key handler against a LocalWeb.
 */
package net.bradano.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bradano.LocalWeb;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class HttpClientWrapperTest {

	/** Echoes the method, the query and the form body. */
	static HttpServer echo() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// The request body is read in full before the headers are sent; a GET has an empty
			// body, so its echo ends in a space.
			byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.createContext("/empty", ex -> {
			// 204 with length -1 sends no body at all.
			ex.sendResponseHeaders(204, -1);
			ex.close();
		});
		server.start();
		return server;
	}

	@Test
	public void getAndPostHandTheBodyToTheListener() throws Exception {
		HttpServer server = echo();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api?";
		final List<String> responses = new ArrayList<String>();
		HttpClientListener listener = new HttpClientListener() {
			public void httpClientGetResponse(HttpGet get, String response) {
				responses.add("get:" + response);
			}

			public void httpClientPostResponse(HttpPost post, String response) {
				responses.add("post:" + response);
			}
		};
		HashMap<String, String> pairs = new HashMap<String, String>();
		pairs.put("q", "a b&c");
		HttpClientWrapper client = new HttpClientWrapper();
		// Before startup the request reaches no listener, which the empty list confirms.
		client.get(url, pairs, listener);
		assertTrue(responses.isEmpty());

		client.startup();
		client.get(url, pairs, listener);
		client.post(url, pairs, listener);
		String empty = "http://127.0.0.1:" + server.getAddress().getPort() + "/empty";
		client.get(empty, listener);
		client.post(empty, pairs, listener);
		client.shutdown();
		// After shutdown this post adds nothing, so four responses are expected, not five.
		client.post(url, pairs, listener);
		server.stop(0);

		// GET puts the pairs in the query as q=a+b%26c, while POST leaves the query empty (hence
		// two spaces) and sends them as the body. Both /empty answers give null.
		assertEquals("[get:GET q=a+b%26c , post:POST  q=a+b%26c, get:null, post:null]", responses.toString());
	}

	@Test
	public void sketchKeysResendAsGetAndPost() throws Exception {
		try (LocalWeb web = new LocalWeb(uri -> "ok " + uri.getRawQuery())) {
			HttpClientTest sketch = new HttpClientTest();
			sketch.url = web.url() + "translate?";
			sketch.query.put("q", "moi");
			sketch.client.startup();
			PrintStream out = System.out;
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			try {
				System.setOut(new PrintStream(buffer, true, "UTF-8"));
				// Key g sends a GET with the query and key p sends a POST to the bare url. Both
				// requests reach the server, and the printed server answers are ok q=moi for the
				// GET and ok with an empty query for the POST.
				sketch.key = 'g';
				sketch.keyPressed();
				sketch.key = 'p';
				sketch.keyPressed();
			} finally {
				System.setOut(out);
				sketch.client.shutdown();
			}
			String printed = buffer.toString("UTF-8");
			assertTrue(printed, printed.contains("GET " + web.url() + "translate?q=moi") && printed.contains("POST " + web.url() + "translate?"));
			assertEquals(2, web.requests.size());
			assertTrue(printed, printed.contains("ok q=moi\n") && printed.contains("ok \n"));
		}
	}
}
