package com.obmerel.ourchat.java.utils.http;

import com.obmerel.ourchat.kotlin.utils.http.HttpApi;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one ServiceApi of the app. Its base URL is HttpApi.API_TEST unless the system property
 * "ourchat.api" names another (runs and tests point it at the backend on this machine). Each
 * request carries the signed-in user's token from the stored "sign_token".
 */
public class RetrofitClient {

    public static final String BASE_URL_PROPERTY = "ourchat.api";

    private static ServiceApi serviceApi;
    private static String serviceBaseUrl;

    public static synchronized ServiceApi api() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, HttpApi.API_TEST);
        if (serviceApi == null || !baseUrl.equals(serviceBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder();
                        String token = MMKV.defaultMMKV().decodeString("sign_token", "");
                        if (token != null && !token.isEmpty()) {
                            request.header("token", token);
                        }
                        return chain.proceed(request.build());
                    })
                    .build();
            serviceApi = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ServiceApi.class);
            serviceBaseUrl = baseUrl;
        }
        return serviceApi;
    }
}
