/*
 * A single process-wide SQLiteOpenHelper holds the tracked points. The table is created the first
 * time the database is opened. A version change drops and rebuilds the table.
 */
package zyxd.fish.live.trakerpoint.trackerdb

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The tracker's SQLite database: one row per tracked point (event, note, user, time, upload
 * category). Values go in through ContentValues, i.e. as bound parameters.
 */
class TrackerDb private constructor(context: Context) :
    SQLiteOpenHelper(context.applicationContext, DB_NAME, null, DB_VERSION) {

    /**
     * Only the event column is required. Because _id uses AUTOINCREMENT, row ids of deleted rows
     * are never reused.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "event TEXT NOT NULL, " +
                "tag TEXT, " +
                "user_id INTEGER, " +
                "time INTEGER, " +
                "category INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Dropping the table discards every stored point before the table is rebuilt.
        db.execSQL("DROP TABLE IF EXISTS $TABLE")
        onCreate(db)
    }

    /** Keeps one point; answers its row id (-1 on failure). */
    fun insert(event: String, tag: String, userId: Long, time: Long, category: Int): Long {
        val values = ContentValues().apply {
            put("event", event)
            put("tag", tag)
            put("user_id", userId)
            put("time", time)
            put("category", category)
        }
        // The first access to writableDatabase opens the file and may run onCreate or onUpgrade.
        // This is disk work, which is why TrackerPoint calls it from its writer thread.
        return writableDatabase.insert(TABLE, null, values)
    }

    companion object {
        private const val DB_NAME = "zy_tracker.db"
        private const val DB_VERSION = 1
        private const val TABLE = "points"

        /**
         * Volatile makes an instance created on one thread visible to the others.
         */
        @Volatile
        private var instance: TrackerDb? = null

        @JvmStatic
        fun getInstance(context: Context): TrackerDb =
            instance ?: synchronized(this) {
                instance ?: TrackerDb(context).also { instance = it }
            }
    }
}
