// Stand-in for the news site's servers (the feed host media.news.example and the other example
// hosts the code names, the related-articles API at api.parsely.com, the store page at
// play.google.com): a small HTTPS server on 127.0.0.1:443 that serves the files of
// stubs/feeds/data/<host>/<path>. The JVM reaches it through the hosts file stubs/feeds/hosts
// (-Djdk.net.hosts.file) and trusts it through stubs/feeds/truststore.p12
// (-Djavax.net.ssl.trustStore, password changeit); the server's own key is stubs/feeds/server.p12.
package feeds;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class FeedServer {

	private static final char[] PASSWORD = "changeit".toCharArray();
	private static boolean started;
	private static Path data;

	private FeedServer() {
	}

	/** Starts the server once; later calls do nothing. */
	public static synchronized void start() {
		// a system property, so that a copy of this class in another class loader sees it too
		if (started || System.getProperty("feeds.server.started") != null)
			return;
		try {
			Path feeds = feedsDir();
			data = feeds.resolve("data").toRealPath();
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(feeds.resolve("server.p12").toFile())) {
				keyStore.load(in, PASSWORD);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, PASSWORD);
			SSLContext ssl = jdkTls(kmf);

			HttpsServer server = null;
			// The port may be held by another copy of this server: another class loader of this
			// JVM, or another test run. Wait up to 30 s for it, then use that copy.
			for (int tries = 0; server == null; tries++) {
				try {
					server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 16);
				} catch (BindException e) {
					if (tries >= 30 && answering()) {
						started = true;
						return;
					}
					if (tries >= 60)
						throw e;
					Thread.sleep(1000);
				}
			}
			server.setHttpsConfigurator(new HttpsConfigurator(ssl));
			server.createContext("/", FeedServer::serve);
			server.setExecutor(Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "feed-server");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			started = true;
			System.setProperty("feeds.server.started", "true");
		} catch (Exception e) {
			throw new IllegalStateException("feed server could not start: " + e, e);
		}
	}

	/**
	 * The JDK's TLS for the server side. Under Robolectric, Conscrypt is the first security
	 * provider, and the JDK's TLS classes fail to initialise through it (binary EC curves); so
	 * they are initialised here with the providers from outside the JDK set aside for a moment.
	 */
	private static SSLContext jdkTls(KeyManagerFactory kmf) throws Exception {
		Provider[] providers = Security.getProviders();
		for (Provider p : providers)
			if (!p.getClass().getModule().isNamed())
				Security.removeProvider(p.getName());
		try {
			SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
			ssl.init(kmf.getKeyManagers(), null, null);
			ssl.createSSLEngine();
			return ssl;
		} finally {
			for (int i = 0; i < providers.length; i++)
				if (!providers[i].getClass().getModule().isNamed())
					Security.insertProviderAt(providers[i], i + 1);
		}
	}

	private static boolean answering() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", 443), 2000);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The folder stubs/feeds: the system property feeds.dir, or found from the working directory. */
	static Path feedsDir() {
		String property = System.getProperty("feeds.dir");
		if (property != null)
			return new File(property).toPath();
		for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			File candidate = new File(dir, "stubs/feeds");
			if (new File(candidate, "data").isDirectory())
				return candidate.toPath();
		}
		throw new IllegalStateException("stubs/feeds not found from " + new File("").getAbsolutePath()
				+ "; set -Dfeeds.dir");
	}

	private static void serve(HttpExchange exchange) throws IOException {
		try {
			String host = exchange.getRequestHeaders().getFirst("Host");
			if (host == null)
				host = "";
			int colon = host.lastIndexOf(':');
			if (colon > 0 && host.indexOf(']') < colon)
				host = host.substring(0, colon);
			String path = exchange.getRequestURI().getPath();
			Path file = data.resolve(host.toLowerCase()).resolve(path.replaceFirst("^/+", "")).normalize();
			if (!file.startsWith(data) || !Files.isRegularFile(file)) {
				send(exchange, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] body = Files.readAllBytes(file);
			send(exchange, 200, contentType(file.getFileName().toString(), body), body);
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(status, head ? -1 : body.length);
		if (!head) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	static String contentType(String name, byte[] body) {
		String n = name.toLowerCase();
		if (n.endsWith(".png"))
			return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg"))
			return "image/jpeg";
		if (n.endsWith(".rss"))
			return "application/rss+xml; charset=utf-8";
		if (n.endsWith(".xml"))
			return "application/xml; charset=utf-8";
		if (n.endsWith(".json"))
			return "application/json; charset=utf-8";
		if (n.endsWith(".html") || n.endsWith(".htm"))
			return "text/html; charset=utf-8";
		String start = new String(body, 0, Math.min(body.length, 512), StandardCharsets.UTF_8).trim();
		if (start.startsWith("{") || start.startsWith("["))
			return "application/json; charset=utf-8";
		if (start.startsWith("<?xml") || start.startsWith("<rss"))
			return start.contains("<rss") ? "application/rss+xml; charset=utf-8" : "application/xml; charset=utf-8";
		if (start.startsWith("<"))
			return "text/html; charset=utf-8";
		if (body.length > 8 && (body[0] & 0xff) == 0x89 && body[1] == 'P' && body[2] == 'N' && body[3] == 'G')
			return "image/png";
		return "application/octet-stream";
	}
}
