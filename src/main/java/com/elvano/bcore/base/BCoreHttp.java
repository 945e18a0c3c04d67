/*
 * The SDK's HTTP(S) client. A request goes to each URL of its list in turn until one answers; the
 * body of that answer, or "" when none answers, goes to the listener on a worker thread. GET
 * carries the parameters in the query string, POST as a form body; headers are set as given.
 */
package com.elvano.bcore.base;

import com.elvano.bcore.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds no state of its own: every request runs on the shared WORKERS pool, so creating a new
 * BCoreHttp for each call, as AnalysisSDK does, costs only the object.
 */
public class BCoreHttp {
    public enum BCoreHttpMethod {
        GET, POST
    }

    public interface BCoreHttpListener {
        void onResult(String result);
    }

    /**
     * A cached pool starts a thread for each concurrent request and reuses idle ones; daemon
     * threads keep pending requests from holding the JVM open at exit.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "BCoreHttp");
        thread.setDaemon(true);
        return thread;
    });

    public void send(BCoreHttpMethod method, String url, Map<String, String> params, BCoreHttpListener listener) {
        send(method, new String[]{url}, null, params, listener);
    }

    public void send(BCoreHttpMethod method, String[] urls, Map<String, String> params, BCoreHttpListener listener) {
        send(method, urls, null, params, listener);
    }

    public void send(final BCoreHttpMethod method, final String[] urls, final Map<String, String> headers,
                     final Map<String, String> params, final BCoreHttpListener listener) {
        // send returns at once, and the URL fallback and the listener run on a worker thread. An
        // exception from the listener is logged and dropped so the worker survives.
        WORKERS.execute(() -> {
            String result = request(method, urls, headers, params);
            if (listener != null) {
                try {
                    listener.onResult(result);
                } catch (Exception e) {
                    BCoreLog.e("http listener failed: " + e);
                }
            }
        });
    }

    /** Waits for the answer on a worker thread, so it may be called from the main thread. */
    public String sendSync(BCoreHttpMethod method, String url, Map<String, String> params) {
        try {
            // Blocks until the worker is done, and each URL can take up to the 10 s connect
            // timeout plus the 15 s read timeout. An interrupt or an unchecked failure in the task
            // gives "", the same as no answer.
            return WORKERS.submit(() -> request(method, new String[]{url}, null, params)).get();
        } catch (Exception e) {
            BCoreLog.w("http sync failed: " + e);
            return "";
        }
    }

    /**
     * An IOException from connect, which includes a 5xx status, counts as no answer and moves on
     * to the next URL. Example: with hosts A and B, A answering 503 makes B's body the result,
     * while A answering 404 ends the loop with A's body.
     */
    private String request(BCoreHttpMethod method, String[] urls, Map<String, String> headers, Map<String, String> params) {
        if (urls != null) {
            for (String url : urls) {
                try {
                    return connect(method, url, headers, params);
                } catch (IOException e) {
                    BCoreLog.w("http failed, " + url + ": " + e);
                }
            }
        }
        return "";
    }

    private String connect(BCoreHttpMethod method, String url, Map<String, String> headers, Map<String, String> params) throws IOException {
        String query = encode(params);
        // GET with params {a=1} turns a plain url into url?a=1, and one that already holds a '?'
        // into url&a=1; POST keeps the url and writes the same encoded text as the body.
        String target = method == BCoreHttpMethod.GET && !query.isEmpty() ? url + (url.contains("?") ? "&" : "?") + query : url;
        BCoreLog.v("http " + method + " " + target);
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method.name());
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (method == BCoreHttpMethod.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // A 4xx answer is final: its error body, or "" when the server sends none, is returned
            // like a success body.
            if (code >= 500) {
                throw new IOException("http status " + code);
            }
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return in == null ? "" : AppUtils.readStream(in);
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // A null value is sent as an empty one, so {k=null} encodes as k=. Keys and values
                // are form-encoded as UTF-8, with a space becoming +, and the parameter order
                // follows the map's iteration.
                String value = param.getValue() == null ? "" : String.valueOf(param.getValue());
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return query.toString();
    }
}
