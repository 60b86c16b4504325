package zyxd.fish.live.http.interceptor

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import com.callenia.baselibrary.utils.KBaseAgent

/**
 * Works with the client's disk cache: without a network a request is answered from the cache
 * (kept up to four weeks); with one it goes to the server and the answer is stored without
 * being served from the cache later while online.
 */
class CacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val online = isOnline()
        if (!online) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        val response = chain.proceed(request)
        return if (online) {
            response.newBuilder()
                .header("Cache-Control", "public, max-age=0")
                .removeHeader("Pragma")
                .build()
        } else {
            response.newBuilder()
                .header("Cache-Control", "public, only-if-cached, max-stale=$MAX_STALE")
                .removeHeader("Pragma")
                .build()
        }
    }

    @Suppress("DEPRECATION")
    private fun isOnline(): Boolean {
        return try {
            val cm = KBaseAgent.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.activeNetworkInfo?.isConnected == true
        } catch (e: Exception) {
            true
        }
    }

    private companion object {
        const val MAX_STALE = 60 * 60 * 24 * 28
    }
}
