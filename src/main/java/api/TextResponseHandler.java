package api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import app.util.LogUtils;

import java.net.HttpURLConnection;

import org.apache.http.Header;

/**
 * Converts byte callbacks into String callbacks. Subclasses implement onSuccessString and
 * onFailureString.
 */
public abstract class TextResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Only HTTP 200 with a non-empty body counts as success. Other 2xx codes, and a 200 with
        // an empty body, go to onFailure.
        if (statusCode == HttpURLConnection.HTTP_OK && responseBody != null
                && responseBody.length > 0) {
            // Decodes with the platform default charset.
            String resultStr = new String(responseBody);
            LogUtils.info("StringAsyncHttpResponseHandler", "onSuccess statusCode = " + statusCode
                    + " _ responseBody = " + resultStr);
            onSuccessString(statusCode, headers, resultStr);
        } else {
            // Reports 404 whatever the real code was, and passes a null error.
            onFailure(HttpURLConnection.HTTP_NOT_FOUND, headers, responseBody, null);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        String resultStr = null;
        // An empty or null body reaches onFailureString as null.
        if (responseBody != null && responseBody.length > 0) {
            resultStr = new String(responseBody);
        }
        LogUtils.info("StringAsyncHttpResponseHandler", "onFailure statusCode = " + statusCode
                + " _ responseBody = " + responseBody + " _ error = " + error);
        onFailureString(statusCode, headers, resultStr, error);
    }

    /**
     * Fired when a request returns successfully with a non-empty body
     * 
     * @param statusCode
     *            the status code of the response
     * @param headers
     *            return headers, if any
     * @param responseString
     *            the response string
     */
    public abstract void onSuccessString(int statusCode, Header[] headers, String responseString);

    /**
     * Fired from {@link #onFailure(int, org.apache.http.Header[], byte[], Throwable)}
     * 
     * @param statusCode
     *            the status code of the response
     * @param headers
     *            the headers of the HTTP response
     * @param responseString
     *            the response string
     * @param throwable
     *            the underlying cause of the failure
     */
    public abstract void onFailureString(int statusCode, Header[] headers, String responseString,
            Throwable throwable);
}
