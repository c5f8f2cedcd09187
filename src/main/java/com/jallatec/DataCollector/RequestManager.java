/*
 * Sends form-encoded HTTP POSTs with Apache HttpClient on a worker thread and returns the response
 * body as a string. makeRequest builds the post through createRequest, where server may rewrite
 * the host, makes a client with the given connection-manager timeout, then calls postOnThread,
 * which waits up to that timeout for the NetworkPost worker to fill in the body. Any failure or
 * timeout there yields an empty string. asyncGetRequest instead appends its pairs to the URL as a
 * query string, still sends a POST with an empty form body, and returns without waiting.
 */
package com.jallatec.DataCollector;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

public class RequestManager {
	/**
	 * The timeout, in milliseconds, bounds how long the client waits for a connection from its
	 * manager. A new client is made per request because NetworkPost shuts its manager down after
	 * one use.
	 */
	private static HttpClient getHttpClient(long timeout) {
		final BasicHttpParams httpParams = new BasicHttpParams();
		ConnManagerParams.setTimeout(httpParams, timeout);
		return new DefaultHttpClient(httpParams);
	}


	/**
	 * With a null timeout the thread is started and null is returned at once, so the caller gets
	 * no result. Otherwise join waits at most timeout ms, a timeout of 0 waits with no limit, and
	 * an interrupt just ends the wait early. A null body becomes TimeoutException whether it comes
	 * from a real timeout, a non-200 status or any exception inside the worker, so a 404 arriving
	 * within 50 ms still throws TimeoutException.
	 */
	private static String postOnThread(HttpClient client, HttpPost post, Long
			timeout) throws TimeoutException {
		String returnValue = null;
		NetworkPost networkPost = new NetworkPost(client, post);
		Thread t = new Thread(networkPost);
		t.start();
		if (timeout == null) return returnValue;
		try {
			t.join(timeout);
		}
		catch (InterruptedException e) {}
		returnValue = networkPost.getResponse();
		if (returnValue == null) throw new TimeoutException();
		return returnValue;
	}

	/**
	 * Runs one execute on its own thread and keeps the body in obj. obj stays null on any failure
	 * because the catch swallows every exception.
	 */
	private static class NetworkPost implements Runnable {
		private String obj = null;
		private HttpPost post;
		private HttpClient client;
		private HttpResponse response;

		public NetworkPost(HttpClient httpclient, HttpPost httppost) {
			post = httppost;
			client = httpclient;
		}

		public String getResponse() {
			return obj;
		}

		@Override
		public void run() {
			try {
				response = client.execute(post);
				obj = RequestManager.getResponse(response);
			} catch (Exception throwable) {
			} finally {
				// Shutting the manager down in finally releases the connection whether or not
				// execute succeeded. The client can't be used again afterwards.
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Only status 200 yields a body; any other status returns null, which postOnThread treats as a
	 * timeout. Lines are joined with no separator, so a body "a\nb" becomes "ab", and the reader
	 * decodes with the platform default charset.
	 */
	private static String getResponse(HttpResponse response) throws IOException{
		String result = null;
		final StatusLine statusLine = response.getStatusLine();
		final int statusCode = statusLine.getStatusCode();
		if (statusCode == HttpStatus.SC_OK) {
			final HttpEntity entity = response.getEntity();
			final InputStream inStream = entity.getContent();
			final BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
			final StringBuilder builder = new StringBuilder();
			String line = null;

			while ( ( line = reader.readLine() ) != null ) {
				builder.append(line);
			}

			result = builder.toString();
		}
		return result;
	}

	/**
	 * The setting "datacollector.server" (a system property such as http://127.0.0.1:8080), when
	 * set, takes the place of the scheme and host of the server addresses.
	 */
	private static String server(String url) {
		String server = System.getProperty("datacollector.server");
		return server == null ? url : url.replaceFirst("^\\w+://[^/]+", server);
	}

	private static HttpPost createRequest(String url, NameValuePair[] nameValuePairs) throws UnsupportedEncodingException {
		final HttpPost httpPost = new HttpPost(server(url));
		// The pairs become an application/x-www-form-urlencoded body; an empty array gives an
		// empty body.
		final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(Arrays.asList(nameValuePairs));
		httpPost.setEntity(entity);
		return httpPost;
	}

	/**
	 * Returns "" rather than null when anything fails, so TripResponse.getScore can pass the
	 * result straight to its parser. The same timeout serves both the connection manager and the
	 * join.
	 */
	protected static String makeRequest(String URL, NameValuePair[] nameValuePairs, long timeout) {
		String response = "";
		try {
			HttpPost post = createRequest(URL, nameValuePairs);
			HttpClient client = getHttpClient(timeout);
			response = postOnThread(client, post, timeout);
		}
		catch (Exception e){}
		return response;
	}

	/**
	 * Names and values are appended without URL encoding, so ("u", [a=1, b=2]) gives "u?a=1&b=2",
	 * and a value holding & or a space goes into the URL unchanged. The result is also logged at
	 * debug level.
	 */
	private static String makeGetUrl(String URL, NameValuePair[] nameValuePairs) {
		StringWriter sw = new StringWriter();
		sw.append(URL);
		for (int i = 0; i < nameValuePairs.length; i++) {
			sw.append(i == 0 ? "?" : "&");
			sw.append(nameValuePairs[i].getName());
			sw.append("=");
			sw.append(nameValuePairs[i].getValue());
		}

		Log.d("RequestManager",sw.toString());
		return sw.toString();
	}

	/**
	 * The query-string URL is still sent as a POST with an empty form, with a 10 s
	 * connection-manager timeout. The null timeout makes postOnThread return without waiting, so
	 * neither the result nor any error reaches the caller.
	 */
	protected static void asyncGetRequest(String URL, NameValuePair[] params) {
		try {
			HttpPost request = createRequest(makeGetUrl(URL, params), new
					NameValuePair[0]);
			HttpClient client = getHttpClient(10000);
			postOnThread(client, request, null);
		}
		catch (Exception e) {}
	}
}
