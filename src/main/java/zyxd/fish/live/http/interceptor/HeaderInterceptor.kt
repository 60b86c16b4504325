package zyxd.fish.live.http.interceptor

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response
import com.callenia.baselibrary.utils.KBaseAgent
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.utils.AppInfo

/**
 * Adds the headers every backend request carries: the signed-in user's id and token (from the
 * login, kept in CacheData), the app's package and version, and the phone's system and model.
 */
class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
            .header("Content-Type", "application/json;charset=UTF-8")
            .header("platform", "android")
            .header("os", Build.VERSION.RELEASE ?: "")
            .header("model", Build.MODEL ?: "")
        try {
            val context = KBaseAgent.context
            builder.header("package", context.packageName)
            builder.header("version", AppInfo().getLocalVersionName(context))
        } catch (e: IllegalStateException) {
            // App not created yet: no package headers.
        }
        val userId = CacheData.mUserId
        if (userId != 0L) builder.header("userId", userId.toString())
        val token = CacheData.mToken
        if (token.isNotEmpty()) builder.header("token", token)
        return chain.proceed(builder.build())
    }
}
