package zyxd.fish.live.trakerpoint

import android.content.Context
import com.callenia.baselibrary.utils.LogUtil
import java.util.concurrent.Executors
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.trakerpoint.trackerdb.PointListSp
import zyxd.fish.live.trakerpoint.trackerdb.TrackerDb

/**
 * The app's own event points (e.g. "CLICK_NEWS_TAB"): each tracked point is kept on the phone in
 * the tracker database with the user, the time and its note. A point tracked with isToRepeat
 * false is kept once until PointListSp is cleared (every 12 hours, and at sign-out). No
 * analytics service is reached: the records stay local.
 */
class TrackerPoint private constructor() {

    private var appContext: Context? = null
    private var configuration = TrackConfiguration()

    fun init(context: Context, configuration: TrackConfiguration) {
        this.appContext = context.applicationContext
        this.configuration = configuration
        LogUtil.d(TAG, "init, upload category ${configuration.uploadCategory}")
    }

    fun track(eventName: String?, logTag: String?, isToRepeat: Boolean) {
        val context = appContext
        if (context == null || eventName.isNullOrEmpty()) {
            LogUtil.d(TAG, "not tracked (not initialised or no event): $eventName")
            return
        }
        val sp = PointListSp.getInstance(context)
        if (!isToRepeat && sp.hasPoint(eventName)) {
            LogUtil.d(TAG, "already tracked: $eventName")
            return
        }
        if (!isToRepeat) sp.savePoint(eventName)
        val userId = CacheData.mUserId
        val time = System.currentTimeMillis()
        val category = configuration.uploadCategory
        // The database is written off the calling (often the main) thread, one record at a time.
        writer.execute {
            val id = TrackerDb.getInstance(context).insert(eventName, logTag ?: "", userId, time, category)
            LogUtil.d(TAG, "tracked $eventName ($logTag) as record $id")
        }
    }

    private val writer = Executors.newSingleThreadExecutor()

    object Singleton {
        private val instance = TrackerPoint()

        fun getInstance(): TrackerPoint = instance
    }

    companion object {
        private const val TAG = "TrackerPoint"

        fun getInstance(): TrackerPoint = Singleton.getInstance()
    }
}
