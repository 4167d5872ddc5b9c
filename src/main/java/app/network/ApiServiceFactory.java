package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class ApiServiceFactory {

	// System property that points the app at another server, e.g. a stand-in on loopback; unset, the app's own address serves
	public static final String BASE_URL_PROPERTY = "api.base.url";

	public static ApiService createService(OkHttpClient client) {
		
		Gson gson = new GsonBuilder().setLenient().create();
		HttpUrl baseUrl = HttpUrl.get(System.getProperty(BASE_URL_PROPERTY, "http://203.0.113.10/app/"));
		if (System.getProperty(BASE_URL_PROPERTY) != null) {
			// The video statistics call names its host in full: send it, like every call, to the set server
			client = client.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
					.url(chain.request().url().newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build())
					.build())).build();
		}
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(baseUrl)
				.client(client)
				.addConverterFactory(GsonConverterFactory.create(gson))
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build();
		return retrofit.create(ApiService.class);

	} 

}
