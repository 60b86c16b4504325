package zyxd.fish.live.trakerpoint.trackerdb

import android.content.Context
import android.content.SharedPreferences

/**
 * The tracker's small store in SharedPreferences: the time of the last 12-hour check and the
 * points already tracked once (see TrackerPoint); clear forgets all of it.
 */
class PointListSp private constructor(context: Context) {

    private val sp: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun getLong(key: String, default: Long): Long = sp.getLong(key, default)

    fun saveLong(key: String, value: Long) {
        sp.edit().putLong(key, value).apply()
    }

    fun hasPoint(eventName: String): Boolean = sp.getBoolean(POINT_PREFIX + eventName, false)

    fun savePoint(eventName: String) {
        sp.edit().putBoolean(POINT_PREFIX + eventName, true).apply()
    }

    fun clear() {
        sp.edit().clear().apply()
    }

    companion object {
        private const val FILE_NAME = "zy_point_list"
        private const val POINT_PREFIX = "point_"

        @Volatile
        private var instance: PointListSp? = null

        @JvmStatic
        fun getInstance(context: Context): PointListSp =
            instance ?: synchronized(this) {
                instance ?: PointListSp(context).also { instance = it }
            }
    }
}
