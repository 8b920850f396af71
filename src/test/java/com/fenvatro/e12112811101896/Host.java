/*
 * Test-side helpers shared by the Robolectric tests and the StartApp launcher. serveStubs starts a
 * JDK HttpServer that answers the app's requests from files under stubs/server, and trapExit keeps
 * a System.exit from ending the JVM. idleUntil drives the main looper while worker threads finish.
 * texts and find walk a view tree to read what is on screen. The server and the missing set are
 * static, so they persist across tests in one JVM.
 */
package com.fenvatro.e12112811101896;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The host's part for tests and the launcher: the app's server on stubs/server, and the main looper. */
public class Host {
	/**
	 * Null until the first successful start; after that, every later call returns at once.
	 */
	private static HttpServer server;
	/** Names of files that the tests' server answers 404 for, as a server missing them would. */
	public static final Set<String> missing = new HashSet<>();

	/** Serves stubs/server at the app's serverurlhead, unless something already answers there. */
	public static synchronized void serveStubs() throws IOException {
		if (server != null) {
			return;
		}
		URI head = URI.create(RuntimeEnvironment.getApplication().getString(R.string.serverurlhead));
		Path root = Paths.get("stubs/server");
		try {
			// Binding to the host and port of serverurlhead means the app's own requests reach
			// this server without change. If the port is taken, the method returns and leaves
			// whatever listens there to answer.
			server = HttpServer.create(new InetSocketAddress(head.getHost(), head.getPort()), 0);
		} catch (IOException portInUse) {
			return;
		}
		server.createContext("/", exchange -> {
			// Dropping the leading slash makes resolve treat the path as relative to root, and
			// normalize folds any .. parts, so the startsWith check refuses paths outside root
			// with a 404. Example: /abc/common.json maps to stubs/server/abc/common.json.
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			byte[] body = file.startsWith(root) && Files.isRegularFile(file) && !missing.contains(file.getFileName().toString()) ? Files.readAllBytes(file) : null;
			// A length of -1 tells HttpServer that no body follows, which is what a 404 here
			// sends.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}

	/** Turns the app's System.exit (on Robolectric's main thread) into a SecurityException, so the host outlives the app. */
	@SuppressWarnings("removal")
	public static synchronized void trapExit() {
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkExit(int status) {
					// Only the Robolectric main thread, whose name begins with SDK, is trapped;
					// other threads can still exit.
					if (Thread.currentThread().getName().startsWith("SDK")) {
						throw new SecurityException("exit " + status);
					}
				}

				// An empty checkPermission lets every other check pass, so installing this manager
				// changes nothing except exit.
				@Override
				public void checkPermission(java.security.Permission permission) {
				}
			});
		}
	}

	/** Runs the main looper until done holds, for at most ten seconds; true if it held. */
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		// Sleeping 20 ms between idles gives worker threads, such as a network fetch, time to post
		// back to the main looper.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** The visible texts of a view tree, in order, and the address of each web page. */
	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		for (View view : find(root, View.class)) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				out.append('[').append(((TextView) view).getText()).append("] ");
			}
			if (view instanceof WebView) {
				out.append('<').append(((WebView) view).getUrl()).append("> ");
			}
		}
		return out.toString();
	}

	/** The visible views of a type in a view tree, in order. */
	public static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		// A view that is not VISIBLE is skipped together with its whole subtree, so hidden or gone
		// parts never appear in the results.
		if (view.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}
}
