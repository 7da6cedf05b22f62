// Stand-in for the web services this library once read (Twitter search, Google News and blog
// feeds, hot trends, trend pages) and for form and API endpoints. Not the real services: a GET
// whose path names a file under DIR gets that file (the query string is ignored); any other
// request is answered 200 text/plain with its method, path, query and body echoed back.
// Usage: java stubs/WebStandIn.java PORT DIR
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class WebStandIn {
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		Path dir = Paths.get(args[1]).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			Path file = dir.resolve(path.substring(1)).normalize();
			byte[] out;
			String type;
			if (exchange.getRequestMethod().equals("GET") && file.startsWith(dir) && Files.isRegularFile(file)) {
				out = Files.readAllBytes(file);
				type = URLConnection.guessContentTypeFromName(file.toString());
			} else {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				out = (exchange.getRequestMethod() + "\n" + path + "\n" + exchange.getRequestURI().getRawQuery()
						+ "\n" + body).getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=UTF-8";
			}
			exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		System.out.println("WebStandIn serving " + dir + " on http://127.0.0.1:" + port + "/");
	}
}
