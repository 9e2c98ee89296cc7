package com.evritor;

import com.evritor.data.ConfigApp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Test helper: the picture server at ConfigApp.BASE_URL, answering every path with the bundled
 * picture, and a pump that lets the app's loaders finish.
 */
public class FrameServer {
	/** Data_Meme's cell 11: its first load fails, its second address is served. */
	private static final String FLAKY = "/MemeFrames/z 37_zpsyskwxtof.jpg~original";
	private static int flakyAsked = 0;
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		final byte[] picture = Files.readAllBytes(Paths.get("src/main/assets/meme/a1.jpg"));
		URI base = URI.create(ConfigApp.BASE_URL);
		try {
			server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
		} catch (BindException e) {
			return; // already served
		}
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				boolean found = !FLAKY.equals(exchange.getRequestURI().getPath()) || ++flakyAsked > 1;
				exchange.sendResponseHeaders(found ? 200 : 404, found ? picture.length : -1);
				OutputStream out = exchange.getResponseBody();
				if (found)
					out.write(picture);
				out.close();
			}
		});
		server.start();
	}

	/** Runs the main looper for about that many milliseconds of real and app time. */
	public static void idle(int millis) throws InterruptedException {
		for (int i = 0; i < millis; i += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}
}
