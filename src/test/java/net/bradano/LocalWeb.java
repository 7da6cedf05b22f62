package net.bradano;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * A server on this machine for the tests: answers each request with the page the test's function
 * gives for its URI (404 for null), and remembers the URIs asked for.
 */
public class LocalWeb implements AutoCloseable {
	public final List<URI> requests = new CopyOnWriteArrayList<URI>();
	final HttpServer server;

	public LocalWeb(Function<URI, String> pages) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI());
			String page = pages.apply(exchange.getRequestURI());
			byte[] out = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(page == null ? 404 : 200, out.length == 0 ? -1 : out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
	}

	/** The base URL with a trailing slash. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void close() {
		server.stop(0);
	}
}
