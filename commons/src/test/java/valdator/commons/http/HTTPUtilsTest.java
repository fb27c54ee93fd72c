/*
 * Tests HTTPUtils against an in-process JDK HTTP server on a free local port, checking the query
 * sent, reuse of released clients and title reading, and drives a small Cache with
 * StreamCacheRemoveCallback to see which streams get closed.
 */
package valdator.commons.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import valdator.commons.cache.Cache;
import valdator.commons.http.test.TestGetTitle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class HTTPUtilsTest {

	private static HttpServer server = null;

	private static String address = null;

	/**
	 * Volatile because the server's handler thread writes it and the test thread reads it; it is
	 * null when a request carried no query.
	 */
	private static volatile String query = null;

	@BeforeClass
	public static void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				query = exchange.getRequestURI().getQuery();
				// The query bad serves a page with its title tags reversed, which getTitle is
				// expected to reject.
				byte[] page = ("bad".equals(query) ? "</title><title>" : "<html><title>Home</title></html>").getBytes();
				exchange.sendResponseHeaders(200, page.length);
				exchange.getResponseBody().write(page);
				exchange.close();
			}
		});
		server.start();
		address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void getSendsQueryAndReusesReleasedClient() throws IOException {
		HTTPUtils hu = new HTTPUtils();
		ResponseStreamWrapper first = (ResponseStreamWrapper) hu.sendGetRequest(address, new NameValuePair[] { new NameValuePair("q", "v") });
		assertEquals("q=v", query);
		assertEquals("<html><title>Home</title></html>", new BufferedReader(new InputStreamReader(first)).readLine());
		first.close();
		ResponseStreamWrapper second = (ResponseStreamWrapper) hu.sendGetRequest(address, null);
		assertNull(query);
		// Passes only if closing the first stream handed its client back for this address.
		assertSame(first.getClient(), second.getClient());
		second.close();
	}

	@Test
	public void titleIsReadFromPage() {
		assertEquals("Home", new TestGetTitle().getTitle(address));
	}

	@Test
	public void failedTitleIsNullAndReleasesClient() throws IOException {
		assertNull(new TestGetTitle().getTitle("http://127.0.0.1:1/"));
		HttpClient client = new HttpClient();
		HTTPUtils.releaseConnection(address + "?bad", client);
		assertNull(new TestGetTitle().getTitle(address + "?bad"));
		// Getting the very client released above shows getTitle gave it back even though it found
		// no title.
		assertSame(client, ((ResponseStreamWrapper) new HTTPUtils().sendGetRequest(address + "?bad", null)).getClient());
	}

	@Test
	public void idleStreamIsClosedKeptAndOverflowedStayOpen() throws Exception {
		// Stale time 200 ms makes the timer run every 101 ms (200 / 2 + 1), and a maximum of 2
		// makes the third put overflow.
		Cache cache = new Cache(200, 2, new StreamCacheRemoveCallback());
		ResponseStreamWrapper dropped = cached(cache, "dropped");
		ResponseStreamWrapper idle = cached(cache, "idle");
		// This third put drops the entry unused longest other than alive, which is dropped, and
		// the test expects a stream evicted by overflow to stay open.
		ResponseStreamWrapper alive = cached(cache, "alive");
		// Over one second alive is touched every 50 ms, far under 200 ms unused, while idle passes
		// the stale time on some timer run.
		for (int i = 0; i < 20; i++) {
			cache.keepAlive("alive");
			Thread.sleep(50);
		}
		assertTrue(isClosed(idle));
		assertFalse(isClosed(alive));
		assertFalse(isClosed(dropped));
	}

	private ResponseStreamWrapper cached(Cache cache, String key) throws InterruptedException {
		ResponseStreamWrapper rs = new ResponseStreamWrapper();
		rs.setWrappedStream(new BufferedInputStream(new ByteArrayInputStream(new byte[1])));
		cache.put(key, rs);
		// The pause gives each entry a distinct last-used time, so the overflow choice does not
		// depend on map order.
		Thread.sleep(10);
		return rs;
	}

	private boolean isClosed(ResponseStreamWrapper rs) {
		try {
			// BufferedInputStream throws IOException from available once closed, so this relies on
			// the wrapper passing the call through.
			rs.available();
			return false;
		} catch (IOException ex) {
			return true;
		}
	}

}
