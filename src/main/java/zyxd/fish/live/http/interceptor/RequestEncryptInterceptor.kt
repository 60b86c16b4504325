package zyxd.fish.live.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Hands the request body on as it is: the code names no cipher or key for requests, so nothing
 * is encrypted here (the backend speaks plain JSON).
 */
class RequestEncryptInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
