/*
 * Receives the response of one request, turns it into a ResponseCallback outcome and, when caching
 * is on, writes the raw body to a cache file. Success bodies are checked for HTTP 200 and then
 * parsed as CommRes. A ret of 0 or 1 yields onSuccess with fromCache false; any other ret, or a
 * body that does not parse, yields onError. Failures are mapped to a ResponseError by status code
 * and exception type. One instance serves one request, because the callback and the cache file
 * name are fixed at construction.
 */
package api;

import android.content.Intent;
import android.text.TextUtils;

import app.util.AppUtil;
import app.util.LogUtils;

import com.loopj.android.http.JsonHttpResponseHandler;

import com.alnevex.base.app.AppApplication;
import com.alnevex.base.http.entity.CommRes;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class CachingResponseHandler extends JsonHttpResponseHandler{

	private ResponseCallback callback;
	private boolean cacheEnabled;
	private String cacheFileName;
	private File cacheDir;
	private Class responseClass;

	/**
	 * Codes 1000 to 1003 tag a ResponseError; the code of ERR_CODE_NOT_CONN is also compared
	 * against the status code in handleFailure.
	 */
	public enum ErrorCode{
		ERR_CODE_OTHER(1000),
		ERR_CODE_AUTHERR(1001),
		ERR_CODE_SER_ERR(1002),
		ERR_CODE_NOT_CONN(1003);

		private int code;

		ErrorCode(int code){
			this.code = code;
		}

		public int getCode(){
			return code;
		}
	}

	public CachingResponseHandler(ResponseCallback callback, Class responseClass){
		this.callback = callback;
		this.responseClass = responseClass;
	}

	/**
	 * Used by CachedRequestDispatcher for the caching policies; cacheFileName is the md5 key and
	 * cacheDir is the dispatcher's shared directory.
	 */
	public CachingResponseHandler(ResponseCallback callback, Class responseClass, boolean cacheEnabled, String cacheFileName, File cacheDir){
		this.callback = callback;
		this.responseClass = responseClass;
		this.cacheEnabled = cacheEnabled;
		this.cacheFileName = cacheFileName;
		this.cacheDir = cacheDir;
	}

	/**
	 * Passes the start of the request on to the callback's onFinish, when one is set, after the
	 * superclass has run; the screens show their progress there.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if(callback != null){
			callback.onFinish();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		handleSuccess(statusCode, response.toString());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		super.onSuccess(statusCode, headers, response);
		handleSuccess(statusCode, response.toString());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		super.onSuccess(statusCode, headers, responseString);
		handleSuccess(statusCode, responseString);
	}



	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		handleFailure(statusCode, throwable, responseString);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		handleFailure(statusCode, throwable, errorResponse == null ? "" : errorResponse.toString());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		handleFailure(statusCode, throwable, errorResponse == null ? "" : errorResponse.toString());
	}

	private void handleSuccess(final int statusCode, final String responseData){
		// The write happens on a new thread for each success callback, before the status and ret
		// checks. FileWriter truncates the file, so the cache holds the latest body received even
		// if that body is then reported as an error.
		if(cacheEnabled && !TextUtils.isEmpty(cacheFileName)){
			new Thread(new Runnable() {
				@Override
				public void run() {
					File file = new File(cacheDir, cacheFileName);
					BufferedWriter writer4File = null;
					try {
						writer4File = new BufferedWriter(new FileWriter(file));
						writer4File.write(responseData);
						writer4File.flush();
					} catch (Exception e) {
						e.printStackTrace();
					}finally {
						if(writer4File != null){
							try {
								writer4File.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}).start();
		}
		LogUtils.error("success",responseData);
		if(callback != null){
			if(statusCode == 200){
				CommRes common_result = AppUtil.parseObject(responseData, CommRes.class);
				if(common_result != null){
					int ret = common_result.getRet();
					switch (ret){
						case 0:case 1:
							if(responseClass != null){
								Object result = AppUtil.parseObject(responseData, responseClass);
								callback.onSuccess(result, false);
							}else{
								callback.onSuccess(responseData, false);
							}
							break;
						default:
							// The server's msg becomes the error text and its ret is kept as
							// ResponseError.code.
							callback.onError(new ResponseError(ErrorCode.ERR_CODE_OTHER, common_result.getMsg(), ret));
					}
				}else{
					callback.onError(new ResponseError(ErrorCode.ERR_CODE_SER_ERR, "参数错误"));
				}
			}else{
				callback.onError(new ResponseError(ErrorCode.ERR_CODE_SER_ERR, "请求错误"));
			}
		}
	}

	private void handleFailure(int statusCode, Throwable throwable, String errResponseStr){
		LogUtils.error("failure",errResponseStr);
		if(callback != null){
			// A status code equal to 1003 is reported as no network. A 401 also broadcasts the
			// auth error action before the callback, so other app components can react to it.
			if(statusCode == ErrorCode.ERR_CODE_NOT_CONN.getCode()){
				callback.onError(new ResponseError(ErrorCode.ERR_CODE_NOT_CONN, "当前网络不可用"));
			}else if(statusCode == 401){
				AppApplication.getInstance().sendBroadcast(new Intent("com.alnevex.base.action.user.auth_err"));
				callback.onError(new ResponseError(ErrorCode.ERR_CODE_AUTHERR, "认证失败，请重新登录！"));
			}else {
				// A refused connection to the host gets its own message; every other failure gets
				// a generic message, both with ERR_CODE_SER_ERR.
				if(throwable != null && throwable instanceof HttpHostConnectException){
					callback.onError(new ResponseError(ErrorCode.ERR_CODE_SER_ERR, "服务无法链接"));
				}else{
					callback.onError(new ResponseError(ErrorCode.ERR_CODE_SER_ERR, "连接出错"));
				}
			}
		}
	}

	public static class ResponseError{
		public ResponseError(ErrorCode type, String message, int code){
			this.type = type;
			this.message = message;
			this.code = code;
		}

		/**
		 * Errors built without a server code get code 101.
		 */
		public ResponseError(ErrorCode type, String message){
			this.type = type;
			this.message = message;
			this.code = 101;
		}
		public ErrorCode type;
		public String message;
		public int code;

	}

	public interface ResponseCallback {
		/**
		 * 数据解析完成
		 */
		public void onSuccess(Object response, boolean fromCache);

		/**
		 * 请求出错
		 * @param error
		 */
		public void onError(ResponseError error);

		/**
		 * 请求开始时调用(页面在此显示加载框)
		 */
		public void onFinish();
	}
}
