/*
 * Stand-in for the maker's network library, which no open registry serves: the OkHttp
 * interceptor that sends React Native's requests where NetworkClient says.
 */
package y5;

import okhttp3.Interceptor;
import okhttp3.Request;

import x5.NetworkClient;

public final class InterceptorFactory {
    public static final InterceptorFactory instance = new InterceptorFactory();

    private InterceptorFactory() {}

    public Interceptor create() {
        return chain -> {
            Request request = chain.request();
            String url = request.url().toString();
            String target = NetworkClient.rewrite(url);
            return chain.proceed(target.equals(url) ? request : request.newBuilder().url(target).build());
        };
    }
}
