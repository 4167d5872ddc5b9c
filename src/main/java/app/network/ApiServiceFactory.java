package app.network;

import rest.BuiltInConverters;
import rest.CallAdapter;
import rest.ExecutorCallAdapterFactory;
import rest.Java8CallAdapterFactory;
import rest.Java8ConverterFactory;
import rest.Platform;
import rest.RestClient;
import rest.ServiceInvocationHandler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import gsonconverter.GsonBodyConverterFactory;

import rxadapter.RxCallAdapterFactory;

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

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class ApiServiceFactory {

	public static ApiService createService(OkHttpClient client) {
		
		Gson gson = new GsonBuilder().setLenient().create();
		Platform platform = Platform.CURRENT;
		ArrayList converterFactories = new ArrayList<>();
		ArrayList callAdapterFactories = new ArrayList<>();
		HttpUrl baseUrl = HttpUrl.get("http://203.0.113.10/app/");
		Objects.requireNonNull(baseUrl, "baseUrl == null");
		List<String> pathSegments = baseUrl.pathSegments();
		if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
			throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
		}
		if (gson == null) {
			throw new NullPointerException("gson == null");
		}
		converterFactories.add(new GsonBodyConverterFactory(gson));
		callAdapterFactories.add(new RxCallAdapterFactory());
		Objects.requireNonNull(client, "client == null");
		Executor callbackExecutor = platform.defaultCallbackExecutor();
		ArrayList allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
		ExecutorCallAdapterFactory executorFactory = new ExecutorCallAdapterFactory(callbackExecutor);
		int java8Count = platform.hasJava8Types ? 1 : 0;
		allCallAdapterFactories.addAll(java8Count != 0 ? Arrays.asList(new CallAdapter.Factory[]{Java8CallAdapterFactory.INSTANCE, executorFactory}) : Collections.singletonList(executorFactory));
		ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + java8Count);
		allConverterFactories.add(new BuiltInConverters());
		allConverterFactories.addAll(converterFactories);
		allConverterFactories.addAll(java8Count != 0 ? Collections.singletonList(Java8ConverterFactory.INSTANCE) : Collections.emptyList());
		RestClient restClient = new RestClient(client, baseUrl, Collections.unmodifiableList(allConverterFactories), Collections.unmodifiableList(allCallAdapterFactories));

		// The service type and every interface it extends must be non-generic interfaces.
		if (!ApiService.class.isInterface()) {
			throw new IllegalArgumentException("API declarations must be interfaces.");
		}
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
		if (restClient.validateEagerly) {
			Platform current = Platform.CURRENT;
			for (Method method : ApiService.class.getDeclaredMethods()) {
				if (!(current.hasJava8Types && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
					restClient.loadServiceMethod(method);
				}
			}
		}
		return (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class}, new ServiceInvocationHandler(restClient));

	} 

}
