package zyxd.fish.live.utils

import android.app.Activity
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.callenia.baselibrary.utils.LogUtil
import org.greenrobot.eventbus.EventBus
import zyxd.fish.live.event.NetworkChangeEvent
import zyxd.fish.live.event.NetworkChangeReceiver

/**
 * Watches the network for the home page: [init] registers a [NetworkChangeReceiver] for
 * connectivity broadcasts, [update] keeps the last state (preference "has_network") and posts
 * a [NetworkChangeEvent] when it changes, [unRegister] stops watching.
 */
object NetUtil {

    private var hasNetwork: Boolean by Preference("has_network", true)

    private var receiver: NetworkChangeReceiver? = null

    @Suppress("DEPRECATION")
    fun init(activity: Activity) {
        if (receiver != null) return
        val r = NetworkChangeReceiver()
        activity.applicationContext.registerReceiver(r, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        receiver = r
    }

    fun unRegister(activity: Activity) {
        val r = receiver ?: return
        try {
            activity.applicationContext.unregisterReceiver(r)
        } catch (e: IllegalArgumentException) {
            LogUtil.d("NetUtil", "receiver was not registered")
        }
        receiver = null
    }

    fun update(isConnected: Boolean) {
        if (isConnected == hasNetwork) return
        hasNetwork = isConnected
        LogUtil.d("NetUtil", "network connected: $isConnected")
        EventBus.getDefault().post(NetworkChangeEvent(isConnected))
    }
}
