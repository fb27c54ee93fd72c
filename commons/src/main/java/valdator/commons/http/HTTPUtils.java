/*
 * Sends HTTP GET requests with Commons HttpClient and returns the body wrapped with its client and
 * address, so the client can be handed back through releaseConnection and reused for that address.
 * The client table and the stream cache are static and shared by every instance.
 */
package valdator.commons.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;

import valdator.commons.cache.Cache;

public class HTTPUtils {

	/** Open response streams by ident; one unused for 10 s is closed by itself. */
	private static Cache streamCache = new Cache(10000, 100, new StreamCacheRemoveCallback());

	/** The client last released for each address. */
	private static Hashtable clients = new Hashtable();

	public InputStream sendGetRequest(String address, NameValuePair[] params) throws IOException {
		// Taking the client out of the table means no two requests to one address hold it at once
		// until it is released again.
		HttpClient client = (HttpClient) clients.remove(address);
		if (client == null) {
			client = new HttpClient();
		}
		GetMethod get = new GetMethod(address);
		if (params != null) {
			get.setQueryString(params);
		}
		client.executeMethod(get);
		ResponseStreamWrapper rs = new ResponseStreamWrapper();
		rs.setWrappedStream(get.getResponseBodyAsStream());
		rs.setAddress(address);
		rs.setClient(client);
		rs.setHttpUtils(this);
		return rs;
	}

	public static void registerStream(ResponseStreamWrapper stream, String ident) {
		streamCache.put(ident, stream);
	}

	public static void keepAliveStream(String ident) {
		streamCache.keepAlive(ident);
	}

	public static void removeStream(String ident) {
		streamCache.remove(ident);
	}

	/**
	 * Replaces any client already waiting under the same address.
	 */
	public static void releaseConnection(String address, HttpClient client) {
		clients.put(address, client);
	}

}
