/*
 * Broadcast receiver that re-checks connectivity each time a broadcast arrives and passes the
 * result to NetUtil.update.
 */
package zyxd.fish.live.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.callenia.baselibrary.utils.NetWorkUtil

import zyxd.fish.live.utils.NetUtil
import zyxd.fish.live.utils.Preference

//网络状态广播接收者
class NetworkChangeReceiver : BroadcastReceiver() {
    //记录一个阀门
    private var hasNetwork: Boolean by Preference<Boolean>("has_network", true)

    /**
     * The intent's contents are not read; connectivity is queried again from the context, so each
     * broadcast reports the current state.
     */
    override fun onReceive(context: Context, intent: Intent) {
        //根据广播获取当前网络状态
        val currNetwork = NetWorkUtil.isNetworkConnected(context)
        //添加通知发送去变更状态
        NetUtil.update(currNetwork)
    }
}
