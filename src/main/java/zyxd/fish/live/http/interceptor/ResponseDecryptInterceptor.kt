package zyxd.fish.live.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Hands the response body on as it is: the code names no cipher or key for answers, so nothing
 * is decrypted here (the backend speaks plain JSON).
 */
class ResponseDecryptInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
