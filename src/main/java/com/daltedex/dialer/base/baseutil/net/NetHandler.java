/*
 * Builds Retrofit services over one shared OkHttp client. createService asks retrofit() for an
 * instance. retrofit() rebuilds the cached Retrofit whenever baseUrl(), read from the system
 * property each time, no longer matches it. The client's interceptor also sends absolute URLs
 * aimed at the default host to the configured server.
 */
package com.daltedex.dialer.base.baseutil.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the app's game server. The base URL is one setting, the system
 * property {@value #SERVER_PROPERTY}, read at each call so a changed setting takes effect.
 */
public class NetHandler {

    public static final String SERVER_PROPERTY = "com.tool.matrix_talentedme.server";

    public static final String DEFAULT_SERVER = "http://api.example/";

    /**
     * 15-second connect and read timeouts apply to every call made through this client.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(NetHandler::toServer)
            .build();

    private static Retrofit sRetrofit;

    /** The one HTTP client of the app's server calls, for callers that don't go through Retrofit. */
    public static OkHttpClient client() {
        return CLIENT;
    }

    public static String baseUrl() {
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Synchronized so that two threads never build at once, and both see the same cached instance.
     */
    private static synchronized Retrofit retrofit() {
        String url = baseUrl();
        if (sRetrofit == null || !sRetrofit.baseUrl().toString().equals(url)) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(CLIENT)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofit;
    }

    /** Calls to the default server's host at an absolute URL go to the server of the setting. */
    private static Response toServer(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Parsed on every request, so a changed property is picked up by the next call.
        HttpUrl to = HttpUrl.get(baseUrl());
        HttpUrl from = request.url();
        if (from.host().equals(HttpUrl.get(DEFAULT_SERVER).host()) && !from.host().equals(to.host())) {
            request = request.newBuilder()
                    .url(from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build())
                    .build();
        }
        return chain.proceed(request);
    }

    public static <T> T createService(Class<T> service) {
        return retrofit().create(service);
    }
}
