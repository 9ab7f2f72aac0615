package api;

import app.util.LogUtils;

import bx.a_2;
import bx.l_2;

/**
 * Lazy singleton without synchronization, so the first getInstance call from two threads could
 * create two instances.
 */
public class HttpManager {
	
	private static HttpManager instance;
	private a_2 httpClient;

	private HttpManager() {
		httpClient = new a_2();
	}

	public static HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}
	
	/**
	 * Both overloads log the URL and hand the request to the same client.
	 */
	public void request(String url, l_2 file_handler) {
		LogUtils.debug("HTTP", url);
		httpClient.b(url, file_handler);
	}
	
	public void request(String url, TextResponseHandler text_handler) {
		LogUtils.debug("HTTP", url);
		httpClient.b(url, text_handler);
	}
	
}
