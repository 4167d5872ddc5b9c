/*
 * OkHttp interceptor that sets the Authorization header of every outgoing request to a fixed
 * value, replacing any existing one, then proceeds.
 */
package app.ui;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class AuthHeaderInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Api_key").build());
    }
}
