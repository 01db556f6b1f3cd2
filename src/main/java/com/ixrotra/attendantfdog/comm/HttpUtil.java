/*
 * Static helpers that route HTTP requests through one shared asynchronous client and one shared
 * blocking client from android-async-http. The static initializer sets a 60-second timeout on both
 * clients. It sets the version-based user agent on the async client only, so blocking requests do
 * not send it. Most helpers forward to the async client, which returns at once and calls the
 * handler later. getSync and postSync block the caller until the handler has run.
 */
package com.ixrotra.attendantfdog.comm;

import android.app.Activity;

import com.dortaza.wick.tools.LogUtil;
import com.ixrotra.attendantfdog.AttendantFDogApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class HttpUtil {
    private static AsyncHttpClient asyncClient = new AsyncHttpClient();
    private static SyncHttpClient syncClient = new SyncHttpClient();
    
    static {
    	// The value is in milliseconds: 60 * 1000 gives 60 seconds.
    	asyncClient.setTimeout(60 * 1000);
    	// The version is read from the application singleton when this class first loads, so that
    	// instance must already exist. The string is joined with no separator, so version 1.2
    	// gives petcare_android_version1.2.
    	asyncClient.setUserAgent("petcare_android_version" + AttendantFDogApp.getInstance().getVersionName());
    	syncClient.setTimeout(60 * 1000);
    }

    /**
     * Both clients share the same store, so cookies received by either are sent by both.
     */
    public static void setCookieStore(PersistentCookieStore cookieStore) {
        asyncClient.setCookieStore(cookieStore);
        syncClient.setCookieStore(cookieStore);
    }
    
    public static void get(String url, AsyncHttpResponseHandler responseHandler) {
    	asyncClient.get(url, responseHandler);
    }

    public static void post(String url, AsyncHttpResponseHandler responseHandler) {
    	asyncClient.post(url, responseHandler);
    }
    
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	asyncClient.get(url, params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
    	asyncClient.post(url, params, responseHandler);
    }
    
    
    public static void get(String url, JsonHttpResponseHandler responseHandler) {
        asyncClient.get(url, responseHandler);
    }

    public static void post(String url, JsonHttpResponseHandler responseHandler) {
        asyncClient.post(url, responseHandler);
    }


    /**
     * params must not be null, because its toString() is logged before the request is sent.
     */
    public static void getWithDebugLog(Activity activity, String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        LogUtil.debug(activity, params.toString());
        asyncClient.get(url, params, responseHandler);
    }

    public static void postWithDebugLog(Activity activity, String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        LogUtil.debug(activity, params.toString());
        asyncClient.post(url, params, responseHandler);
    }

    public static void get(String url, RequestParams params, BinaryHttpResponseHandler responseHandler) {
        asyncClient.get(url, params, responseHandler);
    }

    public static void post(String url, RequestParams params, BinaryHttpResponseHandler responseHandler) {
        asyncClient.post(url, params, responseHandler);
    }

    /**
     * Changes made through the returned client affect every async helper here.
     */
    public static AsyncHttpClient getAsyncClient() {
        return asyncClient;
    }

    /** Blocking GET on the synchronous client. */
    public static void getSync(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        // The handler's callbacks finish before this returns, so call it off the main thread.
        syncClient.get(url, params, responseHandler);
    }

    /** Blocking POST on the synchronous client. */
    public static void postSync(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        syncClient.post(url, params, responseHandler);
    }
}
