/*
 * Provides helpers for event tracking. Device identifiers are resolved by trying TrackAgent's
 * value first and then a chain of DeviceConfig lookups, and `getDeviceInfo` packs them into a
 * fixed public-parameter map. JSON helpers pretty-print objects and copy keys between them.
 * `isPointSpClear` clears the PointListSp point cache once 12 hours have passed since a timestamp
 * it stores there, which is the only state shared across calls. The remaining methods schedule a
 * delayed `TrackerPoint.track` call, or build Throwables whose message is a map of interface,
 * time, user id and error details.
 */
package zyxd.fish.live.trakerpoint

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

import com.callenia.baselibrary.track.TrackAgent
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.MD5Utils
import com.callenia.baselibrary.utils.SystemUtil
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.umeng.commonsdk.statistics.common.DeviceConfig

import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

import org.json.JSONObject

import zyxd.fish.live.data.CacheData
import zyxd.fish.live.trakerpoint.trackerdb.PointListSp

object SensorsDataUtil {

     const val YYYY_MM_DD = "yyyy-MM-dd"
     const val Y_M_D_H_M_S = "yyyy-MM-dd HH:mm:ss"

    /**
     * 获取统一的设备公共参数
     * d	versionCode	app版本号
     * e	channel	渠道
     * f	log_imei	设备id
     * g	android_id	设备号
     */
     fun getDeviceInfo(context: Context): Map<String, Any?> {
        // The keys d, e, f and g are fixed, and the map is returned as an unmodifiable view, so
        // callers cannot add parameters to it.
        val deviceInfo: MutableMap<String, Any?>
        deviceInfo = HashMap()
        deviceInfo["d"] = SystemUtil.getAppVer(context)
        deviceInfo["e"] = "tljy_baidu"
        deviceInfo["f"] = getImei(context)
        deviceInfo["g"] = getAndroidId(context)
        return Collections.unmodifiableMap(deviceInfo)
    }

    /**
     * 获取imei号
     */
    fun getImei(context: Context): String {
        var imei = ""
        // The first non-empty source wins. For example, if TrackAgent returns "" and
        // `DeviceConfig.getDeviceId` returns "abc", the result is "abc" and the IMEI lookups are
        // never called.
        imei = if (!TrackAgent.getImei().equals("")) {
            TrackAgent.getImei()
        } else {
            if (!DeviceConfig.getDeviceId(context).equals("")) {
                DeviceConfig.getDeviceId(context)
            } else if (DeviceConfig.getImei(context) != null) {
                DeviceConfig.getImei(context)
            } else if (DeviceConfig.getImeiNew(context) != null) {
                DeviceConfig.getImeiNew(context)
            } else ""
        }
        LogUtil.d("统计的用户设备 Imei :$imei")
        return imei
    }

    /**
     * 获取Android id
     */
    fun getAndroidId(context: Context): String {
        var androidId = ""
        // TrackAgent's value is preferred, with DeviceConfig as the fallback and "" when both give
        // nothing.
        androidId = if (!TrackAgent.getAndroidId().equals("")) {
            TrackAgent.getAndroidId()
        } else {
            if (DeviceConfig.getAndroidId(context) != null) {
                DeviceConfig.getAndroidId(context)
            } else ""
        }
        LogUtil.d("统计的用户设备 Imei :$androidId")
        return androidId
    }

    /**
     * 获取app 设备id
     */
    fun getID(context: Context): String {
        var deviceId: String
        // Tries in order the TrackAgent device id, the DeviceConfig device id, the general id, the
        // MAC, the Android ID and the IMEI, and falls back to "".
        deviceId = if (!TrackAgent.getDeviceId().equals("")) {
            TrackAgent.getDeviceId()
        } else {
            if (!DeviceConfig.getDeviceId(context).equals("")) {
                DeviceConfig.getDeviceId(context)
            } else if (!DeviceConfig.getDeviceIdForGeneral(context).equals("")) {
                DeviceConfig.getDeviceIdForGeneral(context)
            } else if (!DeviceConfig.getMac(context).equals("")) {
                DeviceConfig.getMac(context)
            } else if (DeviceConfig.getAndroidId(context) != null) {
                DeviceConfig.getAndroidId(context)
            } else if (DeviceConfig.getImei(context) != null) {
                DeviceConfig.getImei(context)
            } else ""
        }
        LogUtil.d("统计的用户设备 Id:" + deviceId)
        return deviceId
    }

    /**
     * Reads Settings.Secure directly, bypassing TrackAgent and DeviceConfig, and returns "" if the
     * lookup throws.
     */
    fun getAndroidID(mContext: Context): String {
        return try {
            Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Concatenates whichever of the Android ID, the Wi-Fi MAC and the hardware id are non-empty
     * and hashes the result with MD5. For example, Android ID "a1", an empty MAC and hardware id
     * "h" give MD5("a1h").
     */
    private fun generateUniqueDeviceId(context: Context): String {
        val contentResolver = context.contentResolver
        val androidId = if (contentResolver != null) Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) else ""
        var mac = ""
        var wifiManager: WifiManager
        wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        wifiManager?.let {
            val wifiInfo = wifiManager.connectionInfo
            mac = wifiInfo.macAddress
        }
        val hardwareId = hardwareDeviceId
        val filterDeviceId =
            StringBuilder()
        if (!TextUtils.isEmpty(androidId)) {
            filterDeviceId.append(androidId)
        }
        if (!TextUtils.isEmpty(mac)) {
            filterDeviceId.append(mac)
        }
        if (!TextUtils.isEmpty(hardwareId)) {
            filterDeviceId.append(hardwareId)
        }
        var deviceId = MD5Utils.getMD5String(filterDeviceId.toString() + "")
        // The random UUID fallback differs on every call, so the id is stable only while the MD5
        // step yields a value.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "").replace(" ", "")
        }
        return deviceId
    }

    /**
     * Builds "35" followed by 13 digits, each the length of one Build field mod 10; for example, a
     * 7-character BRAND contributes 7. The string's hashCode becomes the UUID's high half.
     */
    private val hardwareDeviceId: String
        get() {
            var fakeId = "35"
                fakeId += "${Build.BOARD.length % 10}${Build.BRAND.length % 10}${Build.CPU_ABI.length % 10}"
                fakeId += "${Build.DEVICE.length % 10}${Build.DISPLAY.length % 10}${Build.HOST.length % 10}"
                fakeId += "${Build.ID.length % 10}${Build.MANUFACTURER.length % 10}${Build.MODEL.length % 10}"
                fakeId += "${Build.PRODUCT.length % 10}${Build.TAGS.length % 10}${Build.TYPE.length % 10}"
                fakeId += "${Build.USER.length % 10}" //13
            return try {
                // SERIAL is read by reflection, and its hashCode becomes the low half. Any
                // exception switches to the fixed low half below, and stripping the dashes leaves
                // 32 hex characters.
                val serial = Build::class.java.getField("SERIAL")[null].toString()
                UUID(fakeId.hashCode().toLong(), serial.hashCode().toLong()).toString()
                    .replace("-", "")
            } catch (e: Exception) {
                UUID(fakeId.hashCode().toLong(), -905839116L).toString()
                    .replace("-", "")
            }
        }

    /**
     * Appends one tab per indent level, so an indent of zero or less appends nothing.
     */
    private fun addIndentBlank(sb: StringBuilder, indent: Int) {
        try {
            for (i in 0 until indent) {
                sb.append('\t')
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun formatGson(jsonObj: JSONObject): String {
        try {
            val gson = GsonBuilder().setPrettyPrinting().create()
            // Round-trips through a Gson JsonElement only to get indented output; any failure
            // returns "".
            return gson.toJson(gson.fromJson(jsonObj.toString(), JsonElement::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Copies each top-level key of source into dest, overwriting keys dest already has; nested
     * objects are copied as values, not merged.
     */
    fun mergeJSONObject(source: JSONObject, dest: JSONObject) {
        LogUtil.d("mergeJSONObject 参数：" + source + "-" + dest)
        try {
            val superPropertiesIterator: Iterator<*> = source.keys()
            while (superPropertiesIterator.hasNext()) {
                val key = superPropertiesIterator.next() as String
                val value: Any = source[key]
                dest.put(key, value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 判断
     */
    fun isPointSpClear(context: Context, currentTime: Long) {
        val lastTime: Long = PointListSp.getInstance(context).getLong("zy_point_to_repeat_time", 0)
        // Converts the elapsed milliseconds to hours. A lastTime of 0, meaning none was saved yet,
        // makes t very large, so the first call always clears.
        val t: Double = (currentTime - lastTime) * 1.0 / (60 * 60 * 1000)
        // For example, a gap of exactly 43,200,000 ms gives t = 12.0, which clears.
        if (t >= 12) {
            PointListSp.getInstance(context).clear()
            // The timestamp is saved only here, so the 12-hour gap counts from the last clear.
            PointListSp.getInstance(context).saveLong("zy_point_to_repeat_time", currentTime)
            LogUtil.d("自定义打点：clear PointListSp 缓存文件：" + lastTime + "---" + currentTime + "---" + t)
        } else {
            LogUtil.d("自定义打点：小于24小时：" + lastTime + "---" + currentTime + "---" + t)
        }
    }



    /**
     * 停留三分钟
     */
    fun uploadPointTimer(eventName: String?, logTag: String?, isToRepeat: Boolean) {
        try {
            // Each call creates its own Timer, so two calls track the event twice.
            val timer = Timer()
            LogUtil.logLogic("Home onResume 初始化定时器")
            timer.schedule(object : TimerTask() {
                override fun run() {
                    TrackerPoint.getInstance().track(eventName, logTag, isToRepeat)
                    LogUtil.d("自定义打点停留3分钟上传：$eventName $logTag")
                    LogUtil.logLogic("Home onResume 聊天頁面定時器")
                    // Cancelling inside the task ends the timer after its one run.
                    timer.purge()
                    timer.cancel()
                }
            }, 3 * 60 * 1000.toLong())
        } catch (e: Exception) {
            LogUtil.d("自定义打点停留3分钟上传异常：$eventName $logTag---$e")
        }
    }

    /**
     * 获取当前时间
     */
    val currentDate: String
        get() = SystemUtil.getDate(System.currentTimeMillis(), Y_M_D_H_M_S)

    /**
     * The Throwable is returned, not thrown. Its message is HashMap.toString, so key order in the
     * text is not fixed.
     */
    fun setCustomException(context: Context?, interfaceName: String, results: String): Throwable {
        val userId = CacheData.mUserId.toString() + ""
        setCustomExceptionParams(context, interfaceName)
        val hashMap = HashMap<Any, Any>()
        hashMap["interfaceName"] = interfaceName // 接口名称
        hashMap["currentTime"] = currentDate // 当前时间
        hashMap["userId"] = userId
        hashMap["result"] = results //回调
        LogUtil.d("自定义异常 hashMap：接口名 $hashMap")
        return Throwable(hashMap.toString())
    }

    fun setCustomExceptionNoResult(context: Context?, interfaceName: String, customMsg: String, throwableMsg: String, code: Int): Throwable {
        val userId = CacheData.mUserId.toString() + ""
        setCustomExceptionParams(context, interfaceName)
        val hashMap = HashMap<Any, Any>()
        hashMap["interfaceName"] = interfaceName // 接口名称
        hashMap["currentTime"] = currentDate // 当前时间
        hashMap["userId"] = userId
        hashMap["customMsg"] = customMsg
        hashMap["throwableMsg"] = throwableMsg
        // The code is stored as a string, so every map value is text.
        hashMap["code"] = code.toString() + ""
        LogUtil.d("自定义异常 hashMap：接口名 $hashMap")
        return Throwable(hashMap.toString())
    }

     /**
      * Only logs the interface name.
      */
     fun setCustomExceptionParams(context: Context?, interfaceName: String) {
        LogUtil.d("自定义异常参数：接口名 $interfaceName")
        val userId = CacheData.mUserId.toString() + ""
    }
}
