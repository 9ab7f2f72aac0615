/*
 * An image downloader for Universal Image Loader that adds a "refere" request header, holding the
 * current referer value, to every connection it opens. The single instance is built on the
 * application context behind double-checked locking on a volatile field.
 */
package api;

import android.content.Context;

import com.alnevex.base.app.AppApplication;

import java.io.IOException;
import java.net.HttpURLConnection;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class RefererHttpClient extends BaseImageDownloader {
	private static volatile RefererHttpClient instance;
	private String referer = "123456";

	private RefererHttpClient(Context context) {
		super(context);
	}

	private RefererHttpClient(Context context, int timeout, int readTimeout) {
		super(context, timeout, readTimeout);
	}

	public static RefererHttpClient getInstance() {
		if (instance == null) {
			synchronized (RefererHttpClient.class) {
				if (instance == null) {
					instance = new RefererHttpClient(AppApplication.getInstance());
				}
			}
		}
		return instance;
	}

	public String getReferer() {
		return referer;
	}

	/**
	 * Only connections created after this call carry the new value, since createConnection reads
	 * the field each time.
	 */
	public void setReferer(String referer) {
		this.referer = referer;
	}

	@Override
	protected HttpURLConnection createConnection(String url, Object state) throws IOException {
		HttpURLConnection conn = super.createConnection(url, state);
		// Set after super.createConnection, so the header goes on the connection the base
		// downloader has already configured.
		conn.setRequestProperty("refere", referer);
		return conn;
	}

}
