/*
 * Wraps an HTTP response InputStream so an HTTPUtils registry can track it. The constructor
 * registers the wrapper under its identity hash string. Each read, reset, available and skip call
 * reports keepAliveStream for that key before delegating. close deregisters the wrapper and
 * releases the connection for the stored address and client. The wrapped stream, address and
 * client are only given through setters after construction, so they must be set before any read or
 * close.
 */
package valdator.commons.http;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpClient;

public class ResponseStreamWrapper extends InputStream {

	private InputStream wrappedStream = null;

	private HTTPUtils httpUtils = null;

	private String address = null;

	private HttpClient client = null;

	/**
	 * Registry key, fixed in the constructor and used for every keep-alive report and for removal.
	 */
	private String ident = null;

	public ResponseStreamWrapper() {
		super();
		ident = "" + this.hashCode();
		HTTPUtils.registerStream(this, this.ident);
	}

	/**
	 * @inheritDoc
	 */
	public int read() throws IOException {
		HTTPUtils.keepAliveStream(ident);
		return wrappedStream.read();
	}
	
	/**
	 * @inheritDoc
	 */
	public int read(byte[] b) throws IOException {
		HTTPUtils.keepAliveStream(ident);
		return wrappedStream.read(b);
	}

	/**
	 * @inheritDoc
	 */
	public int read(byte[] b, int pos, int len) throws IOException {
		HTTPUtils.keepAliveStream(ident);
		return wrappedStream.read(b, pos, len);
	}

	/**
	 * @inheritDoc
	 */
	public void reset() throws IOException {
		HTTPUtils.keepAliveStream(ident);
		wrappedStream.reset();
	}

	/**
	 * @inheritDoc
	 */
	public void close() throws IOException {
		// Failures while deregistering or releasing, including a client never set, are swallowed
		// so the wrapped stream is still closed below.
		try {
			System.out.println("Closing StreamWrapper: client-hash: " + client.hashCode());
			HTTPUtils.removeStream(ident);
			HTTPUtils.releaseConnection(address, this.client);
		} catch (Exception ex) {
			// Nothing to do.
		}
		wrappedStream.close();
	}

	/**
	 * @inheritDoc
	 */
	public int available() throws IOException {
		HTTPUtils.keepAliveStream(ident);
		return wrappedStream.available();
	}

	/**
	 * Skips bytes of the wrapped stream and keeps the stream registered as alive.
	 */
	public void skip(int len) throws IOException {
		HTTPUtils.keepAliveStream(ident);
		wrappedStream.skip(len);
	}

	public InputStream getWrappedStream() {
		return wrappedStream;
	}

	public void setWrappedStream(InputStream wrappedStream) {
		this.wrappedStream = wrappedStream;
	}

	public HTTPUtils getHttpUtils() {
		return httpUtils;
	}

	public void setHttpUtils(HTTPUtils httpUtils) {
		this.httpUtils = httpUtils;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public HttpClient getClient() {
		return client;
	}

	public void setClient(HttpClient client) {
		this.client = client;
	}

}
