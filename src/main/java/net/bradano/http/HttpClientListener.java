/*
 * Receives each finished GET or POST request from HttpClientWrapper together with its response
 * body, which may be null.
 */
package net.bradano.http;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public interface HttpClientListener {
	public void httpClientGetResponse(HttpGet get, String response);
	
	public void httpClientPostResponse(HttpPost post, String response);
}
