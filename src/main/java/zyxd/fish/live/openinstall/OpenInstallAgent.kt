package zyxd.fish.live.openinstall

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.callenia.baselibrary.utils.CacheDataUtils
import com.callenia.baselibrary.utils.LogUtil
import zyxd.fish.live.data.CacheData

/**
 * The invitation that brought the user in: no install-attribution service is reached; the
 * invitation is read from the link that opened the app (its query parameters, e.g.
 * ?inviteUserId=42). The inviter is kept in CacheData.mInviteUserId and the whole query in
 * CacheDataUtils.inviteInfo, which registration sends on.
 */
object OpenInstallAgent {

    private const val TAG = "OpenInstallAgent"
    private val INVITER_KEYS = listOf("inviteUserId", "inviteId", "userId", "uid")
    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun initAndGetData(activity: Activity, intent: Intent?) {
        LogUtil.d(TAG, "init from ${activity.localClassName}")
        // The launch's own link is read after the screen reset its invite state.
        pending?.let { handler.removeCallbacks(it) }
        val task = Runnable {
            pending = null
            read(intent)
        }
        pending = task
        handler.post(task)
    }

    /** The login screen closes: a reading not yet done is dropped. */
    fun onDestroy() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }

    fun onNewIntent(intent: Intent?) {
        read(intent)
    }

    private fun read(intent: Intent?) {
        val uri: Uri = intent?.data ?: return
        val query = uri.encodedQuery
        if (query.isNullOrEmpty()) return
        val inviter = INVITER_KEYS.firstNotNullOfOrNull { key ->
            try {
                uri.getQueryParameter(key)?.takeIf { it.isNotEmpty() }
            } catch (e: UnsupportedOperationException) {
                null
            }
        }
        LogUtil.d(TAG, "invite link: $uri inviter: $inviter")
        if (inviter != null) CacheData.mInviteUserId = inviter
        CacheDataUtils.inviteInfo = query
    }
}
