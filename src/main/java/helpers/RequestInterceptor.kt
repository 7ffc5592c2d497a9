package helpers

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers every call to the listing server carries: the server answers in JSON.
 */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .build()
        return chain.proceed(request)
    }
}
