/*
 * Sends one form-encoded POST and hands the outcome to a listener. create keeps the URL, the pairs
 * and the listener. exec either posts on the calling thread or starts a new thread for it; in
 * async mode the listener runs on that background thread. post encodes the pairs as UTF-8 form
 * data, reads the whole body as UTF-8, and ends with exactly one callBack call.
 */
package com.gardenia.util;

import android.util.Log;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.List;

/**
 * Posts name-value pairs as a form and calls back with the HTTP status and body. A request that
 * fails calls back with -1 and the error. The JVM's proxy settings apply.
 */
public class HttpConnection {
    private static final String TAG = "HttpConnection";

    public interface CallbackListener {
        void callBack(int code, String info);
    }

    private final String url;
    private final List<NameValuePair> parameters;
    private final CallbackListener listener;

    private HttpConnection(String url, List<NameValuePair> parameters, CallbackListener listener) {
        this.url = url;
        this.parameters = parameters;
        this.listener = listener;
    }

    public static HttpConnection create(String url, List<NameValuePair> parameters, CallbackListener listener) {
        return new HttpConnection(url, parameters, listener);
    }

    /**
     * With async false, the call blocks until the response or error arrives. On Android's main
     * thread the network call throws, and post catches that and reports -1.
     */
    public void exec(boolean async) {
        if (!async) {
            post();
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                post();
            }
        }).start();
    }

    private void post() {
        int code;
        String info;
        // try-with-resources closes the client, whether the post succeeds or throws.
        try (CloseableHttpClient client = HttpClients.createSystem()) {
            HttpPost request = new HttpPost(url);
            request.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
            HttpResponse response = client.execute(request);
            // Any HTTP status, 404 or 500 included, counts as a finished request and is passed on
            // with its body. -1 is used only for exceptions.
            code = response.getStatusLine().getStatusCode();
            info = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "post " + url + " failed", e);
            code = -1;
            info = e.toString();
        }
        // Runs outside the try, so an exception thrown by the listener itself is not caught here.
        listener.callBack(code, info);
    }
}
