/*
 * Joins the network layer's base URL with a path and query, then runs a synchronous call on its
 * shared OkHttp client, copying the status and the whole body.
 */
package com.daltedex.smartdialer.net;

import com.daltedex.dialer.base.baseutil.net.NetHandler;

import java.io.IOException;

import okhttp3.Request;

/**
 * Plain blocking requests to the app's server, for callers that parse the answer themselves.
 * Call it off the main thread.
 */
public class AppNet {

    public static class Response {
        public int code;
        public String body;
    }

    /**
     * @param path  a path from the server root, e.g. "/yellowpage_v3/..."
     * @param query the query string with its leading "?", or ""
     * @return the answer, or null when the server could not be reached
     */
    public static Response get(String path, String query) {
        String base = NetHandler.baseUrl();
        // One trailing slash is dropped so it doesn't double up: base "h/" with "/x" and "?a=1"
        // gives "h/x?a=1", and a null query adds nothing.
        String url = (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + path + (query == null ? "" : query);
        // try-with-resources closes the response. Any status, even 500, is returned; only an I/O
        // or runtime failure gives null.
        try (okhttp3.Response r = NetHandler.client().newCall(new Request.Builder().url(url).build()).execute()) {
            Response response = new Response();
            response.code = r.code();
            response.body = r.body() == null ? null : r.body().string();
            return response;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
