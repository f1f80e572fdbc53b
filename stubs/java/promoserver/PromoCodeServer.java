package promoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app maker's upgrade (promo-code) server that WebManager.upgradeApp posts to;
 * that server is not rebuilt here. An HTTP server on 127.0.0.1 (a free port) that refuses every
 * code: each POST to /upgrade is answered 200 {"accepted":false,"message":REFUSAL}.
 * Started by the run that needs it (start()), which points the WebManager setting at getUrl().
 */
public class PromoCodeServer {

	public static final String REFUSAL = "Promo code not valid.";

	private final HttpServer server;

	private PromoCodeServer(HttpServer server) {
		this.server = server;
	}

	public static PromoCodeServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/upgrade", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				InputStream in = exchange.getRequestBody();
				while (in.read() != -1) {
					// the code is read and not looked at: every code is refused
				}
				byte[] answer = ("{\"accepted\":false,\"message\":\"" + REFUSAL + "\"}").getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
		return new PromoCodeServer(server);
	}

	/** The address to put into the WebManager setting. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/upgrade";
	}

	public void stop() {
		server.stop(0);
	}
}
