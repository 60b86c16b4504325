/*
 * Bound Android service that hands itself to clients through a local binder and can prepare a
 * notification builder. Constructing an instance starts a 30-second countdown whose callbacks do
 * nothing, and onDestroy cancels it. A client binds, calls getService() on the returned
 * LocalBinder, then calls createNotification, which stores a builder in mBuilder. The call sound
 * player is created only when first used.
 */
package zyxd.fish.live.event.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.callenia.baselibrary.utils.LogUtil
import com.tencent.mm.opensdk.utils.Log

import zyxd.fish.live.R

class ReceptionService : Service() {

    private val TAG = "ReceptionService"

    /**
     * .start() runs at construction, so the 30 * 1000 ms countdown ticks every 1000 ms from
     * service creation. It is cancelled in onDestroy.
     */
    val timer = object : CountDownTimer(30 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {

        }
    }.start()

    /**
     * Created on first access, from the raw call resource. MediaPlayer.create returns null when it
     * cannot create the player.
     */
    private val mPlayer: MediaPlayer by lazy {
        MediaPlayer
            .create(this, R.raw.call)
    }

    private val mBinder = LocalBinder()
    private var mIntent: Intent? = null
    private var mBuilder: NotificationCompat.Builder? = null
    private var pendingIntent: PendingIntent? = null


    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, "onCreate")
        LogUtil.d("服务：onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(TAG, "onStartCommand")

        LogUtil.d("服务：onStartCommand")
        // Keeps the default start mode returned by the superclass.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        Log.i(TAG, "onBind")
        // Every bind gets the same LocalBinder instance, so all clients reach this one service
        // object.
        return mBinder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Log.i(TAG, "onUnbind")
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
        Log.i(TAG, "onDestroy")
    }

    /**
     * getService returns the service object itself, which only works for clients in the same
     * process.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ReceptionService {
            return this@ReceptionService
        }
    }


    /**
     * On Android O and above, a notification channel must exist before a builder uses its id, so
     * the high-importance channel is registered first. Registering a channel that already exists
     * is allowed. Below O, the builder is made without a channel id. Any exception is printed and
     * leaves mBuilder as it was.
     */
    fun createNotification(imNick: String) {
        Log.i(TAG, "createNotification")
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel =
                    NotificationChannel(
                        "yidui_oppo",
                        "yidui_oppo",
                        NotificationManager.IMPORTANCE_HIGH
                    )

                notificationChannel.enableLights(true)
                notificationChannel.lightColor = Color.GREEN
                notificationChannel.setShowBadge(true)

                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(notificationChannel)
                mBuilder = NotificationCompat.Builder(this, "yidui_oppo")

            } else {
                mBuilder = NotificationCompat.Builder(this)
            }
            LogUtil.d("服务：设置为前台服务")
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }


}
