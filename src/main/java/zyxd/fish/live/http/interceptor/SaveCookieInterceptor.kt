/*
 * Runs once per request: it reads the cookie string saved for the request's host and adds it
 * unless the caller already set a Cookie header. After the answer, it merges the saved pairs with
 * the new Set-Cookie pairs by name and writes the result back.
 */
package zyxd.fish.live.http.interceptor

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import com.callenia.baselibrary.utils.KBaseAgent

/**
 * Keeps the backend's cookies: the Set-Cookie values of an answer are kept in SharedPreferences
 * per host, and sent back in the Cookie header of later requests to that host.
 */
class SaveCookieInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = request.url().host()
        val prefs = KBaseAgent.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val saved = prefs.getString(host, null)
        val builder = request.newBuilder()
        if (!saved.isNullOrEmpty() && request.header("Cookie") == null) {
            builder.header("Cookie", saved)
        }
        val response = chain.proceed(builder.build())
        val setCookies = response.headers("Set-Cookie")
        if (setCookies.isNotEmpty()) {
            val cookies = LinkedHashMap<String, String>()
            // Old pairs go in first so new ones replace them by name, e.g. saved "a=1; b=2" plus
            // "b=3; Path=/" gives "a=1; b=3".
            saved?.split(';')?.map { part -> part.trim() }?.filter { part -> part.contains('=') }?.forEach { part ->
                cookies[part.substringBefore('=')] = part
            }
            setCookies.forEach { header ->
                val pair = header.substringBefore(';').trim()
                if (pair.contains('=')) cookies[pair.substringBefore('=')] = pair
            }
            // apply() writes in the background; the answer is returned without waiting.
            prefs.edit().putString(host, cookies.values.joinToString("; ")).apply()
        }
        return response
    }

    private companion object {
        const val FILE_NAME = "http_cookies"
    }
}
