package api;

import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.LogUtils;
import app.util.RequestSigner;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.JsonHttpResponseHandler;

import com.alnevex.base.app.AppApplication;
import com.alnevex.base.http.entity.CommRes;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * http请求客户端
 */
public class ApiClient extends JsonHttpResponseHandler {

    /**
     * A single shared instance that is also the response handler for every request it sends.
     */
    private static ApiClient instance;

    private AsyncHttpClient client;
    /**
     * callback and responseClass belong to one request; each request gets its own handler
     * instance holding them.
     */
    private ApiCallback callback;
    private Class responseClass;

    private ApiClient() {
        client = new AsyncHttpClient();
    }

    private ApiClient(ApiCallback callback, Class responseClass) {
        this.callback = callback;
        this.responseClass = responseClass;
    }

    /**
     * 获取实例化对象
     * @return
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * 发送post请求
     * @param requestUrl
     * @param requestParams
     * @param callback
     */
    public void post(String requestUrl, RequestParams requestParams, ApiCallback callback){
        post(requestUrl, null, requestParams, null, callback, null);
    }

    /**
     * 发送post请求
     * @param requestUrl
     * @param requestParams
     * @param contentType
     * @param callback
     */
    public void post(String requestUrl, RequestParams requestParams, String contentType, ApiCallback callback){
        post(requestUrl, null, requestParams, contentType, callback, null);
    }

    /**
     * 发送post请求
     * @param requestUrl
     * @param headers
     * @param requestParams
     * @param callback
     */
    public void post(String requestUrl, List<Header> headers, RequestParams requestParams, ApiCallback callback){
        post(requestUrl, headers, requestParams, null, callback, null);
    }

    /**
     * 发送post请求
     * @param requestUrl
     * @param requestParams
     * @param callback
     * @param responseClass
     */
    public void post(String requestUrl, RequestParams requestParams ,ApiCallback callback, Class responseClass){
        post(requestUrl, null, requestParams, null, callback, responseClass);
    }

    /**
     * 发送post请求
     * @param requestUrl
     * @param requestParams
     * @param contentType
     * @param callback
     * @param responseClass
     */
    public void post(String requestUrl, RequestParams requestParams, String contentType, ApiCallback callback, Class responseClass){
        post(requestUrl, null, requestParams, contentType, callback, responseClass);
    }

    /**
     * 发送post请求
     * @param requestUrl
     * @param headers
     * @param requestParams
     * @param callback
     * @param responseClass
     */
    public void post(String requestUrl, List<Header> headers, RequestParams requestParams, ApiCallback callback, Class responseClass){
        post(requestUrl, headers, requestParams, null, callback, responseClass);
    }

    /**
     * 发送post请求
     * @param requestUrl
     * @param headers
     * @param requestParams
     * @param contentType
     * @param callback
     */
    public void post(String requestUrl, List<Header> headers, RequestParams requestParams, String contentType, ApiCallback callback){
        post(requestUrl, headers, requestParams, contentType, callback, null);
    }

    /**
     * 发送get请求
     * @param requestUrl
     * @param requestParams
     * @param callback
     */
    public void get(String requestUrl, RequestParams requestParams, ApiCallback callback){
        get(requestUrl, null, requestParams, null, callback, null);
    }

    /**
     * 发送get请求
     * @param requestUrl
     * @param requestParams
     * @param contentType
     * @param callback
     */
    public void get(String requestUrl, RequestParams requestParams, String contentType, ApiCallback callback){
        get(requestUrl, null, requestParams, contentType, callback, null);
    }

    /**
     * 发送get请求
     * @param requestUrl
     * @param headers
     * @param requestParams
     * @param callback
     */
    public void get(String requestUrl, List<Header> headers, RequestParams requestParams, ApiCallback callback){
        get(requestUrl, headers, requestParams, null, callback, null);
    }

    /**
     * 发送get请求
     * @param requestUrl
     * @param requestParams
     * @param callback
     * @param responseClass
     */
    public void get(String requestUrl, RequestParams requestParams, ApiCallback callback, Class responseClass){
        get(requestUrl, null, requestParams, null, callback, responseClass);
    }

    /**
     * 发送get请求
     * @param requestUrl
     * @param requestParams
     * @param contentType
     * @param callback
     * @param responseClass
     */
    public void get(String requestUrl, RequestParams requestParams, String contentType, ApiCallback callback, Class responseClass){
        get(requestUrl, null, requestParams, contentType, callback, responseClass);
    }

    /**
     * 发送get请求
     * @param requestUrl
     * @param headers
     * @param requestParams
     * @param callback
     * @param responseClass
     */
    public void get(String requestUrl, List<Header> headers, RequestParams requestParams, ApiCallback callback, Class responseClass){
        get(requestUrl, headers, requestParams, null, callback, responseClass);
    }

    /**
     * 发送get请求
     * @param requestUrl
     * @param headers
     * @param requestParams
     * @param contentType
     * @param callback
     */
    public void get(String requestUrl, List<Header> headers, RequestParams requestParams, String contentType, ApiCallback callback){
        get(requestUrl, headers, requestParams, contentType, callback, null);
    }

    /**
     * 发送post请求
     * @param requestUrl
     * @param headers
     * @param requestParams
     * @param cType
     * @param callback
     * @param responseClass
     */
    public void post(String requestUrl, List<Header> headers, RequestParams requestParams , String cType, ApiCallback callback, Class responseClass){
        // Stored in a per-request handler because every response method reads these fields.
        ApiClient handler = new ApiClient(callback, responseClass);

        List<Header> headerList = new ArrayList<>();
        addCommonHeaders(headerList);
        if(headers != null && headers.size() > 0){
            headerList.addAll(headers);
        }
        // Logs the params when present, and the header list otherwise.
        LogUtils.error("reqStr_post", requestParams != null ? requestParams.toString() : "--headers:"+headerList.toString());
        LogUtils.error("Url地址", requestUrl);
        LogUtils.error("head值", headerList.toString());
        // Passes the per-request handler, so results come back through the onSuccess/onFailure(...)
        // overrides below.
        client.post(AppApplication.getInstance(), requestUrl, headerList.toArray(new Header[headerList.size()]), requestParams,
                cType, handler);
    }

    /**
     * 发送get请求
     * @param requestUrl
     * @param headers
     * @param requestParams
     * @param cType
     * @param callback
     * @param responseClass
     */
    public void get(String requestUrl, List<Header> headers, RequestParams requestParams, String cType, ApiCallback callback, Class responseClass){
        ApiClient handler = new ApiClient(callback, responseClass);
        List<Header> headerList = new ArrayList<>();
        addCommonHeaders(headerList);
        if(headers != null && headers.size() > 0){
            headerList.addAll(headers);
        }
        LogUtils.error("reqStr_get", requestParams != null ? requestParams.toString() : "--headers:"+headerList.toString());
        // GET passes no content type, so cType is not used here.
        client.get(AppApplication.getInstance(), requestUrl, headerList.toArray(new Header[headerList.size()]), requestParams, handler);
    }

    /**
     * 添加公共请求头
     * @param headerList
     */
    private void addCommonHeaders(List<Header> headerList){
        // Seconds since the epoch. The same string goes into hxts and is signed into token. Unlike
        // the dispatcher, no version header is added.
        String time_stamp = String.valueOf(System.currentTimeMillis() / 1000);
        headerList.add(new BasicHeader("hxts", time_stamp));
        if(UserPrefs.isLoginAuth()){
            headerList.add(new BasicHeader("uid", String.valueOf(UserPrefs.getUid())));
        }
        headerList.add(new BasicHeader("token", RequestSigner.hashWithKey(time_stamp)));
    }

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

    /**
     * 请求成功
     * @param statusCode
     * @param responseStr
     */
    private void handleSuccess(int statusCode, String responseStr){
        LogUtils.error("success",responseStr);
        // Only HTTP 200 is parsed; other statuses are reported with the status in the message.
        if(statusCode == 200){
            if(callback != null){
                CommRes commonResult = AppUtil.parseObject(responseStr, CommRes.class);
                if(commonResult != null){
                    int ret = commonResult.getRet();
                    switch (ret){
                        // ret 0 and ret 1 both count as success; any other ret returns the
                        // server's message.
                        case 0:case 1:
                            if(responseClass != null){
                                Object result = AppUtil.parseObject(responseStr, responseClass);
                                callback.onSuccess(result);
                            }else{
                                callback.onSuccess(responseStr);
                            }
                            break;
                        default:
                            callback.onError(commonResult.getMsg());
                    }
                }else{
                    // The body could not be parsed as CommRes; statusCode is always 200 on this
                    // path.
                    callback.onError("参数错误 " + statusCode);
                }
            }
        }else{
            if(callback != null){
                callback.onError("请求错误 " + statusCode);
            }
        }
    }

    /**
     * 请求失败
     * @param statusCode
     * @param throwable
     * @param errResponseStr
     */
    private void handleFailure(int statusCode, Throwable throwable, String errResponseStr){
        LogUtils.error("failure",errResponseStr);
        if(callback != null){
            // Failures always report a null message, so onError implementations must accept null.
            callback.onError(null);
        }
    }

    /**
     *  请求回调接口
     */
    public interface ApiCallback {
        /** 连接开始时调用  */
        public void onFinish();
        /**  请求成功 */
        public void onSuccess(Object response);
        /**  请求失败 */
        public void onError(String msg);
    }
}
