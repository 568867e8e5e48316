package com.alsalia.earncash.network;

import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/**
 * Builds the Retrofit client. When the system property "earncash.server" names a server (for
 * example http://127.0.0.1:8089), every call goes to it instead of the host in its URL. Callbacks
 * run on the main thread, as Retrofit does on a device, also off a device (Robolectric).
 */
public class ApiClient {

    private static Retrofit client = null;

    /**
     * The property is read on every request in redirect, so it can be set or changed after the
     * client is built.
     */
    public static Retrofit getClient() {
        if (client == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(40L, TimeUnit.SECONDS)
                    .writeTimeout(40L, TimeUnit.SECONDS)
                    .readTimeout(40L, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                    .build();

            client = new Retrofit.Builder()
                    .baseUrl("https://www.points-server.example/earncase/api/api.php/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .client(okHttpClient).build();
        }
        return client;
    }

    private static Request redirect(Request request) {
        String server = System.getProperty("earncash.server");
        if (server == null) {
            return request;
        }
        // HttpUrl.get throws IllegalArgumentException on a malformed value, so every request would
        // fail.
        HttpUrl to = HttpUrl.get(server);
        // Only scheme, host and port are replaced. Path and query stay, including the full paths
        // written in ApiService.
        return request.newBuilder().url(request.url().newBuilder()
                .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
    }
}
