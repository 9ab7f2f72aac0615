/*
 * A lazily created singleton around one AsyncHttpClient. Each request overload sends a plain GET
 * with no extra headers, logs the url, and leaves reading the body to the given file or text
 * handler.
 */
package api;

import app.util.LogUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

public class HttpManager {
	
	private static HttpManager instance;
	private AsyncHttpClient httpClient;

	private HttpManager() {
		httpClient = new AsyncHttpClient();
	}

	public static HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}
	
	public void request(String url, FileAsyncHttpResponseHandler file_handler) {
		LogUtils.debug("HTTP", url);
		httpClient.get(url, file_handler);
	}
	
	public void request(String url, TextResponseHandler text_handler) {
		LogUtils.debug("HTTP", url);
		httpClient.get(url, text_handler);
	}
	
}
