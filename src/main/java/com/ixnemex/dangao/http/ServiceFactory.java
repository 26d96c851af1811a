/*
 * Owns one OkHttpClient whose interceptor passes every request URL through toAddress, so the
 * Retrofit services built here and the multipart upload in putImgs all follow the dangao.api
 * setting. The factory is a lazy singleton. Each createRetrofitService call builds a new Retrofit
 * on the shared client with Gson conversion and RxJava 2 adapters, and setObservable moves a
 * call's work to io threads and its callbacks to the main thread.
 */
package com.ixnemex.dangao.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services and runs the plain upload request.
 * When the system property "dangao.api" is set (e.g. http://127.0.0.1:8080/), every request goes
 * to its scheme, host and port with the path unchanged.
 */
public class ServiceFactory {
    /**
     * Ends in "/", as Retrofit needs of a base URL; putImgs appends its path straight after it, so
     * a path such as "a/b" should not start with "/".
     */
    private static final String BASE_URL = "https://api.shop.example/index.php/";
    private static final String ADDRESS_PROPERTY = "dangao.api";

    private static ServiceFactory instance;

    /**
     * Shared by every service and by putImgs, so the rewrite applies to all of them.
     */
    private final OkHttpClient client;

    private ServiceFactory() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The setting is read again on each request, so changing the property at
                        // runtime moves the next request.
                        HttpUrl url = toAddress(request.url());
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                })
                .build();
    }

    /**
     * Synchronized so that two first calls at once still make a single instance.
     */
    public static synchronized ServiceFactory getInstance() {
        if (instance == null) {
            instance = new ServiceFactory();
        }
        return instance;
    }

    /**
     * Applies the address setting to a URL; without the setting the URL stays as it is.
     */
    public static String toAddress(String url) {
        // parse returns null for text that is not an http or https URL, and such text comes back
        // unchanged.
        HttpUrl httpUrl = HttpUrl.parse(url);
        return httpUrl == null ? url : toAddress(httpUrl).toString();
    }

    private static HttpUrl toAddress(HttpUrl url) {
        String address = System.getProperty(ADDRESS_PROPERTY);
        // An empty or unparsable setting counts as no setting.
        HttpUrl target = address == null || address.isEmpty() ? null : HttpUrl.parse(address);
        if (target == null) {
            return url;
        }
        // target.port() gives the scheme's default port when the setting names none, for example
        // 443 for https, so the port is always replaced; path and query stay as they were.
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    public <T> T createRetrofitService(Class<T> service) {
        return createRetrofitService(service, BASE_URL);
    }

    /**
     * baseUrl must end in "/", or Retrofit.Builder throws.
     */
    public <T> T createRetrofitService(Class<T> service, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * Runs the request on the io threads and answers on the main thread.
     */
    public <T> Observable<T> setObservable(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts a multipart form to the path under the default base; the listener is called on the
     * main thread with the answer's body.
     */
    public void putImgs(String path, MultipartBody.Builder builder, final OnDownDataListener listener) {
        final String url = BASE_URL + path;
        // The main-looper Handler makes both callbacks land on the main thread, whatever thread
        // calls putImgs.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns an exception with no message into the text "null".
                        listener.onFailure(url, String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                // The body is read in full here on OkHttp's thread before close, because it cannot
                // be read after closing; a response without a body gives "".
                final String body = response.body() == null ? "" : response.body().string();
                final int code = response.code();
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onResponse(url, body);
                        } else {
                            // Any non-2xx answer is reported by code alone, for example "HTTP
                            // 500", and its body is dropped.
                            listener.onFailure(url, "HTTP " + code);
                        }
                    }
                });
            }
        });
    }

    public interface OnDownDataListener {
        void onResponse(String url, String json);

        void onFailure(String url, String error);
    }
}
