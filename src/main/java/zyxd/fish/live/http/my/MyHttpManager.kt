/*
 * Creates one shared instance on first use and sends a GET to the address from
 * InitConfig.getServer, using the instance's own OkHttp client with 10-second connect and read
 * timeouts. The call is enqueued, so get returns at once and the callbacks run on OkHttp's
 * threads.
 */
package zyxd.fish.live.http.my

import com.callenia.baselibrary.utils.LogUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.util.concurrent.TimeUnit
import zyxd.fish.live.event.NetWorkError
import zyxd.fish.live.manager.InitConfig

/**
 * A plain GET of the backend's address, off the main thread: checks that the server answers
 * when the chat tab opens. A failure is logged and posted as a [NetWorkError].
 */
class MyHttpManager private constructor() {

    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    fun get() {
        val url = try {
            InitConfig.getServer()
        } catch (e: Exception) {
            LogUtil.d(TAG, "no server address: $e")
            return
        }
        val request = try {
            Request.Builder().url(url).get().build()
        } catch (e: IllegalArgumentException) {
            LogUtil.d(TAG, "bad server address: $url")
            return
        }
        client.newCall(request).enqueue(object : Callback {
            // Only transport errors and timeouts reach onFailure; an HTTP error status such as 500
            // arrives in onResponse and posts no event.
            override fun onFailure(call: Call, e: IOException) {
                LogUtil.d(TAG, "GET $url failed: ${e.message}")
                EventBus.getDefault().post(NetWorkError("网络连接异常"))
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response after its status code is logged; the body is never read.
                response.use { LogUtil.d(TAG, "GET $url -> ${it.code()}") }
            }
        })
    }

    companion object {
        private const val TAG = "MyHttpManager"

        @Volatile
        private var instance: MyHttpManager? = null

        /**
         * Double-checked locking: once the volatile field is set, later calls skip the lock.
         */
        @JvmStatic
        fun getInstance(): MyHttpManager =
            instance ?: synchronized(this) { instance ?: MyHttpManager().also { instance = it } }
    }
}
