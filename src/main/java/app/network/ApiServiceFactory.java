/*
 * Builds the ApiService implementation. It takes the base URL from a system property or a built-in
 * default, checks that URL and the service interface, and redirects every request's host to that
 * URL when the property is set. It then wires Retrofit with lenient Gson and RxJava2 adapters.
 */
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
		
		// Lenient parsing lets Gson accept JSON that strict mode would reject, such as unquoted
		// names.
		Gson gson = new GsonBuilder().setLenient().create();
		HttpUrl baseUrl = HttpUrl.get(System.getProperty(BASE_URL_PROPERTY, "http://203.0.113.10/app/"));
		Objects.requireNonNull(baseUrl, "baseUrl == null");
		List<String> pathSegments = baseUrl.pathSegments();
		// A URL that ends in / has an empty last segment, so .../app/ gives [app, ""]; without the
		// slash, resolving api.php would replace the last segment.
		if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
			throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
		}
		if (gson == null) {
			throw new NullPointerException("gson == null");
		}
		Objects.requireNonNull(client, "client == null");
		if (System.getProperty(BASE_URL_PROPERTY) != null) {
			// The video statistics call names its host in full: send it, like every call, to the set server
			client = client.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
					.url(chain.request().url().newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build())
					.build())).build();
		}

		// The service type and every interface it extends must be non-generic interfaces.
		if (!ApiService.class.isInterface()) {
			throw new IllegalArgumentException("API declarations must be interfaces.");
		}
		// Breadth-first walk over ApiService and every interface it extends, failing on the first
		// one that has type parameters.
		ArrayDeque deque = new ArrayDeque<>(1);
		deque.add(ApiService.class);
		while (!deque.isEmpty()) {
			Class candidate = (Class) deque.removeFirst();
			if (candidate.getTypeParameters().length != 0) {
				StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
				builder.append(candidate.getName());
				if (candidate != ApiService.class) {
					builder.append(" which is an interface of ");
					builder.append(ApiService.class.getName());
				}
				throw new IllegalArgumentException(builder.toString());
			}
			Collections.addAll(deque, candidate.getInterfaces());
		}
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(baseUrl)
				.client(client)
				.addConverterFactory(GsonConverterFactory.create(gson))
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build();
		// Returns a proxy whose methods build requests from their annotations; nothing is sent
		// until an Observable is subscribed.
		return retrofit.create(ApiService.class);

	} 

}
