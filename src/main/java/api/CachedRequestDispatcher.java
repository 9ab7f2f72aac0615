/*
 * Sends POST requests with a string body through one shared AsyncHttpClient, and can serve or
 * store responses as files in a cache directory. sendRequest first names a cache file by hashing
 * the url, the body and the uid. When that file is fresh, a CacheReader on the executor reads and
 * parses it. It then checks the network, adds the common signed headers and posts, handing the
 * response to a CachingResponseHandler that may rewrite the file. Cache results, offline errors
 * and encoding errors reach the callback through ResultHandler on the looper thread. Network
 * results reach the callback from the response handler itself.
 */
package api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.config.AppConstants;
import app.config.UserPrefs;
import app.util.AppUtil;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.RequestSigner;

import com.loopj.android.http.AsyncHttpClient;

import com.alnevex.base.app.AppApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

/**
 * 网络请求分发中心，负责网络请求前的网络判断，以及对于读取缓存的功能实现
 */
public class CachedRequestDispatcher {

    /**
     * Created lazily under the class lock in getInstance; every caller shares one client, one
     * handler, one executor and one cache directory.
     */
    private static CachedRequestDispatcher instance;

    /**
     * The message kinds ResultHandler switches on. SUCCESS and FAILURE messages carry an Object[]
     * of {callback, payload}, and FINISH messages carry the callback alone.
     */
    private static final int MSG_SUCCESS = 10001;
    private static final int MSG_FAILURE = 10002;
    private static final int MSG_FINISH = 10003;

    // 缓存过期时间,单位毫秒,6小时
    private static final long CACHE_EXPIRE_MS = 1000 * 60 * 60 * 6;
    /**
     * Default timeouts in milliseconds, passed by every send overload that takes none; each
     * sendRequest applies its values to the shared client.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    private static final int DEFAULT_SOCKET_TIMEOUT = 10000;

    /**
     * Shared by all requests, so a timeout set for one request stays on the client for later ones
     * until a different positive value is passed.
     */
    private AsyncHttpClient httpClient;
    private File cacheDir;
    /**
     * Bound to the Looper of the thread that created the singleton, so every callback it delivers
     * runs on that thread.
     */
    private ResultHandler handler;
    /**
     * A cached pool, so each cache read gets a worker thread and never blocks the caller of
     * sendRequest.
     */
    private ExecutorService executor;

    /**
     * Delivers results to ResponseCallback on the handler's looper thread. It holds the dispatcher
     * weakly, and a message that arrives after the dispatcher has been collected is dropped.
     */
    private static class ResultHandler extends Handler {

        private WeakReference<CachedRequestDispatcher> dispatcherRef;

        ResultHandler(CachedRequestDispatcher dispatcher, Looper looper) {
            super(looper);
            dispatcherRef = new WeakReference(dispatcher);
        }

        @Override
        public void handleMessage(Message msg) {
            CachedRequestDispatcher dispatcher = dispatcherRef.get();
            if (dispatcher == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SUCCESS:
                    // objs[0] is the callback and objs[1] is the already parsed cache result, so
                    // fromCache is passed as true.
                    Object[] objs = (Object[]) msg.obj;
                    CachingResponseHandler.ResponseCallback callback = (CachingResponseHandler.ResponseCallback) objs[0];
                    callback.onSuccess(objs[1], true);
                    break;
                case MSG_FAILURE:
                    Object[] objs1 = (Object[]) msg.obj;
                    CachingResponseHandler.ResponseCallback callback1 = (CachingResponseHandler.ResponseCallback) objs1[0];
                    callback1.onError((CachingResponseHandler.ResponseError) objs1[1]);
                    break;
                case MSG_FINISH:
                    CachingResponseHandler.ResponseCallback callback2 = (CachingResponseHandler.ResponseCallback) msg.obj;
                    callback2.onFinish();
                    break;
            }
        }
    }

    /**
     * Applied in sendRequest only when the request body is non-empty; with an empty body every
     * policy behaves like ONLY_NET.
     */
    public enum CachePolicy {
        ONLY_NET,             // 不读缓存
        ONLY_CACHE,           // 缓存有效时只读缓存，否则读网
        NET_AND_CACHE,        // 先读缓存，再读网
        ONLY_NET_BUT_SAVA_CACHE // 只从网络读取，读完后缓存结果
    }

    private CachedRequestDispatcher(){
        httpClient = new AsyncHttpClient();
        handler = new ResultHandler(this,Looper.myLooper());
        // mkdir creates only the last directory of the path, so the parent of
        // AppConstants.D_CACHE_DIR must already exist for caching to work.
        cacheDir = new File(AppConstants.D_CACHE_DIR);
        executor = Executors.newCachedThreadPool();
        if(!cacheDir.exists()){
            cacheDir.mkdir();
        }
    }

    public static synchronized CachedRequestDispatcher getInstance(){
        if(instance == null){
            instance = new CachedRequestDispatcher();
        }
        return instance;
    }

    /**
     * 发送请求
     * @param url 请求的url
     * @param requestStr 请求字符串
     * @param requestType  请求包类型
     * @param callback 数据接收回调
     */
    public void send(String url, String requestStr, String requestType,
                     CachingResponseHandler.ResponseCallback callback){
        // Each send overload fills what it omits with null headers, ONLY_NET, no parser class or
        // the default timeouts, and then calls sendRequest.
        sendRequest(url,null,requestStr,requestType,callback,null,CachePolicy.ONLY_NET,DEFAULT_CONNECT_TIMEOUT,DEFAULT_SOCKET_TIMEOUT);
    }

    /**
     * 发送请求
     * @param url 请求的url
     * @param requestStr 请求字符串
     * @param requestType 请求包类型
     * @param callback 数据接收回调
     * @param cachePolicy 缓存策略
     */
    public void send(String url, String requestStr, String requestType,
                     CachingResponseHandler.ResponseCallback callback, CachePolicy cachePolicy){
        sendRequest(url,null,requestStr,requestType,callback,null,cachePolicy,DEFAULT_CONNECT_TIMEOUT,DEFAULT_SOCKET_TIMEOUT);
    }

    /**
     * 发送请求
     * @param url 请求的url
     * @param requestStr 请求字符串
     * @param requestType 请求包类型
     * @param callback 数据接收回调
     * @param responseParserClazz 返回参数解析类型
     */
    public void send(String url, String requestStr, String requestType,
                     CachingResponseHandler.ResponseCallback callback, Class responseParserClazz){
        sendRequest(url,null,requestStr,requestType,callback,responseParserClazz,CachePolicy.ONLY_NET
                ,DEFAULT_CONNECT_TIMEOUT,DEFAULT_SOCKET_TIMEOUT);
    }

    /**
     * 发送请求
     * @param url 请求的url
     * @param requestStr 请求字符串
     * @param requestType 请求包类型
     * @param callback 数据接收回调
     * @param responseParserClazz 返回参数解析类型
     * @param connTimeout 连接超时时间
     * @param socketTimeout socket数据读取超时时间
     */
    public void send(String url, String requestStr, String requestType,
                     CachingResponseHandler.ResponseCallback callback, Class responseParserClazz, int connTimeout
            , int socketTimeout){
        sendRequest(url,null,requestStr,requestType,callback,responseParserClazz,CachePolicy.ONLY_NET
                ,connTimeout,socketTimeout);
    }

    /**
     * 发送请求
     * @param url 请求的url
     * @param requestStr 请求字符串
     * @param requestType 请求包类型
     * @param callback 数据接收回调
     * @param cachePolicy 缓存策略
     * @param responseParserClazz 返回参数解析类型
     */
    public void send(String url, String requestStr, String requestType,
                     CachingResponseHandler.ResponseCallback callback, Class responseParserClazz, CachePolicy cachePolicy){
        sendRequest(url,null,requestStr,requestType,callback,responseParserClazz,cachePolicy,DEFAULT_CONNECT_TIMEOUT,DEFAULT_SOCKET_TIMEOUT);
    }

    /**
     * 发送请求
     * @param url 请求的url
     * @param headers 扩展的头参数
     * @param requestStr 请求字符串
     * @param requestType 请求包类型
     * @param callbackAndParserClazz 数据接收回调
     * @param responseParserClazz 返回参数解析类型
     */
    public void send(String url, List<Header> headers, final String requestStr, String requestType,
                     CachingResponseHandler.ResponseCallback callbackAndParserClazz,Class responseParserClazz){
        sendRequest(url,headers,requestStr,requestType,callbackAndParserClazz,responseParserClazz,CachePolicy.ONLY_NET,DEFAULT_CONNECT_TIMEOUT,DEFAULT_SOCKET_TIMEOUT);
    }


    /**
     * 发送请求
     * @param url 请求的url
     * @param headers 扩展的头参数
     * @param requestStr 请求字符串
     * @param requestType  请求包类型
     * @param callbackAndParserClazz  数据接收回调
     * @param responseParserClazz 返回参数解析类型
     * @param cachePolicy 缓存策略
     * @param connTimeout 连接超时时间
     * @param socketTimeout socket数据读取超时时间
     */
    public void sendRequest(String url, List<Header> headers, final String requestStr, String requestType,
                            final CachingResponseHandler.ResponseCallback callbackAndParserClazz, Class responseParserClazz
            , CachePolicy cachePolicy, int connTimeout, int socketTimeout){
        // cacheHit is true when a fresh cache file was found and a read of it has been queued.
        boolean cacheHit = false;
        String cache_key = null;
        boolean isEmptyReq = TextUtils.isEmpty(requestStr);
        // The cache is read only for ONLY_CACHE and NET_AND_CACHE. For NET_AND_CACHE a hit means
        // the callback can receive a cached onSuccess with fromCache true, and later the network
        // one with fromCache false.
        if(!isEmptyReq && (cachePolicy == CachePolicy.ONLY_CACHE || cachePolicy == CachePolicy.NET_AND_CACHE)){
            cache_key = cacheKey(url, requestStr);
            cacheHit = loadFromCache(cache_key, callbackAndParserClazz,responseParserClazz);
        }
        // The offline check runs after the cache lookup, so a fresh cache file is still delivered
        // when there is no network.
        int type = NetworkUtils.getNetworkType();
        //网络不可用，直接返回
        if(type == -1){
            handler.obtainMessage(MSG_FINISH, callbackAndParserClazz).sendToTarget();
            Object[] objs = new Object[]{callbackAndParserClazz
                    , new CachingResponseHandler.ResponseError(CachingResponseHandler.ErrorCode.ERR_CODE_NOT_CONN, "当前网络不可用")};
            if(cacheHit){
                // The delay gives the CacheReader, which posts from another thread, time to
                // deliver the cached success before the offline error. Without a hit the error is
                // posted at once, after FINISH.
                handler.sendMessageDelayed(handler.obtainMessage(MSG_FAILURE,objs), 1500);//已从缓存返回数据时延迟回调错误
            }else{
                handler.obtainMessage(MSG_FAILURE,objs).sendToTarget();
            }
            return;
        }else if(cacheHit && cachePolicy == CachePolicy.ONLY_CACHE){//完成从缓存加载数据，不在从网络加载
            handler.obtainMessage(MSG_FINISH,callbackAndParserClazz).sendToTarget();
            return;
        }
        List<Header> headerList = new ArrayList<>();
        // The timestamp is in whole seconds, for example 12345678 ms gives "12345". The token
        // header is RequestSigner.hashWithKey of that same string, so hxts and token must be built
        // from one value.
        String time_stamp = String.valueOf(System.currentTimeMillis() / 1000);
        headerList.add(new BasicHeader("version", "1"));
        headerList.add(new BasicHeader("hxts", time_stamp));
        if(UserPrefs.isLoginAuth()) {
            headerList.add(new BasicHeader("uid", String.valueOf(UserPrefs.getUid())));
        }
        headerList.add(new BasicHeader("token", RequestSigner.hashWithKey(time_stamp)));
        // Caller headers are appended after the common ones, so they add to the common headers and
        // do not replace them.
        if(headers != null && headers.size() > 0){
            headerList.addAll(headers);
        }
        LogUtils.error("reqStr",requestStr+"--headers:"+headerList.toString()+"--url:"+url);
        try {
            // An empty or null requestStr is sent as an empty UTF-8 body.
            StringEntity requestEntity = new StringEntity(TextUtils.isEmpty(requestStr) ? "" : requestStr, "utf-8"); //请求消息的主体
            CachingResponseHandler responseHandler;
            // ONLY_NET_BUT_SAVA_CACHE skipped the lookup above, so cache_key is still null for it
            // and is computed here. The other two caching policies reuse the key they already
            // have.
            if(!isEmptyReq && (cachePolicy == CachePolicy.ONLY_CACHE
                    || cachePolicy == CachePolicy.NET_AND_CACHE || cachePolicy == CachePolicy.ONLY_NET_BUT_SAVA_CACHE)){
                responseHandler = new CachingResponseHandler(callbackAndParserClazz, responseParserClazz,
                        true, TextUtils.isEmpty(cache_key) ? cacheKey(url, requestStr) : cache_key, cacheDir);
            }else{
                responseHandler = new CachingResponseHandler(callbackAndParserClazz, responseParserClazz);
            }
            if(connTimeout > 0 && httpClient.getConnectTimeout() != connTimeout){
                httpClient.setConnectTimeout(connTimeout);
            }
            if(socketTimeout > 0 && httpClient.getResponseTimeout() != socketTimeout){
                httpClient.setResponseTimeout(socketTimeout);
            }
            // AsyncHttpClient runs the request asynchronously, and responseHandler calls the
            // callback directly with its result; ResultHandler plays no part on this path.
            httpClient.post(AppApplication.getInstance(), url, headerList.toArray(new Header[headerList.size()]), requestEntity,
                    requestType, responseHandler);
        }catch(UnsupportedEncodingException e){
            // This path posts only a failure with ERR_CODE_SER_ERR and no FINISH message, unlike
            // the offline path.
            e.printStackTrace();
            Object[] objs = new Object[]{callbackAndParserClazz
                    , new CachingResponseHandler.ResponseError(CachingResponseHandler.ErrorCode.ERR_CODE_SER_ERR, "请求失败101")};
            handler.obtainMessage(MSG_FAILURE, objs).sendToTarget();
        }
    }

    /**
     * MD5 of the given url and body, with "_" plus the uid appended unless the uid is -1. Different
     * users get different files, and the same url and body for the same user maps to the same file.
     */
    private String cacheKey(String url, String requestStr){
        // For example url "u", body "b" and uid 7 give md5 of "u|b_7", and uid -1 gives md5 of
        // "u|b"; the digest is also the file name in cacheDir.
        String key = url + "|" + requestStr;
        long uid = UserPrefs.getUid();
        String cache_file_name = AppUtil.md5(-1 == uid ? key : key + "_" + uid);
        return cache_file_name;
    }

    /**
     * Returns whether a fresh file exists and queues its read; it returns before the read
     * finishes, so the caller cannot tell whether a result will actually be posted.
     */
    private boolean loadFromCache(String cacheKey, CachingResponseHandler.ResponseCallback callback, Class clazz){
        File cache_file = new File(cacheDir, cacheKey);
        // A file counts as fresh when AppUtil.isFileFresh accepts it against CACHE_EXPIRE_MS,
        // which is six hours in milliseconds.
        boolean cacheHit = AppUtil.isFileFresh(cache_file, CACHE_EXPIRE_MS);
        if(cacheHit){
            executor.submit(new CacheReader(cache_file, callback,clazz));
        }
        return cacheHit;
    }

    /**
     * Runs on the executor. It joins the file's lines without line breaks and posts the result to
     * the handler. An empty file or a null parse posts nothing, even though cacheHit was already true.
     */
    private class CacheReader implements Runnable{

        private File cacheFile;
        private CachingResponseHandler.ResponseCallback callback;
        private Class responseClass;

        public CacheReader(File cacheFile, CachingResponseHandler.ResponseCallback callback, Class clazz){
            this.cacheFile = cacheFile;
            this.callback = callback;
            this.responseClass = clazz;
        }

        @Override
        public void run() {
            BufferedReader cacheReader4File = null;
            String lineStr = null;
            StringBuilder strResult = new StringBuilder();
            try {
                cacheReader4File = new BufferedReader(new FileReader(cacheFile));
                while((lineStr = cacheReader4File.readLine()) != null){
                    strResult.append(lineStr);
                }
                if(!TextUtils.isEmpty(strResult.toString())){
                    if(responseClass != null){
                        // With a parser class, the text is parsed into that type; without one, the
                        // raw joined text is posted as the result.
                        Object result = AppUtil.parseObject(strResult.toString(), responseClass);
                        if(result != null){
                            handler.obtainMessage(MSG_SUCCESS, new Object[]{callback, result}).sendToTarget();
                        }
                    }else{
                        handler.obtainMessage(MSG_SUCCESS, new Object[]{callback, strResult.toString()}).sendToTarget();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if(cacheReader4File != null){
                    try {
                        cacheReader4File.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
