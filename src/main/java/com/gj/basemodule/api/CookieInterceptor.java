/*
 * Removes the Cookie header from any request whose URL path, excluding the query, contains
 * ApiEndpoints.mobileRegisterVcodePath. Every request, altered or not, is forwarded down the
 * OkHttp chain, and its response is returned unchanged.
 */
package com.gj.basemodule.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {
    // Requests for the register verification code are sent without the Cookie header.
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean isReg = request.url().url().getPath().contains(ApiEndpoints.mobileRegisterVcodePath);
        if (isReg) {
            Request.Builder builder = request.newBuilder().removeHeader("Cookie");
            request = builder.build();
        }
        Response response = chain.proceed(request);
        return response;
    }
}
