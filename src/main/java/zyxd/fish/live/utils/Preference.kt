package zyxd.fish.live.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.reflect.KProperty
import com.callenia.baselibrary.utils.KBaseAgent

/**
 * Property delegate that keeps a value in the app's SharedPreferences under [name]. Reading
 * returns the saved value, or [default] when nothing is saved under the key; writing saves at
 * once. Strings, numbers and booleans are kept as such; any other value (e.g. a list of beans)
 * is kept as JSON of its declared [type].
 */
class Preference<T>(private val name: String, private val default: T, private val type: Type) {

    companion object {
        /**
         * The same file as the base library's Preference: both CacheData objects keep the
         * signed-in user under the same keys ("user_id", "sex", "oss_path", ...) and so read one
         * value. It is "kotlin_demo_file", which pages also read directly ("user_id", "iswindow").
         */
        private const val FILE_NAME = "kotlin_demo_file"

        private val prefs: SharedPreferences by lazy {
            KBaseAgent.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        }

        private val gson = Gson()
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = find(name, default)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = put(name, value)

    @Suppress("UNCHECKED_CAST")
    private fun find(key: String, default: T): T = with(prefs) {
        if (!contains(key)) return default
        val res: Any? = try { when (default) {
            is Long -> getLong(key, default)
            is String -> getString(key, default)
            is Int -> getInt(key, default)
            is Boolean -> getBoolean(key, default)
            is Float -> getFloat(key, default)
            else -> {
                val json = getString(key, null)
                if (json == null) default else try {
                    gson.fromJson<Any>(json, type)
                } catch (e: Exception) {
                    default
                }
            }
        } } catch (e: ClassCastException) {
            default
        }
        (res ?: default) as T
    }

    private fun put(key: String, value: T) = with(prefs.edit()) {
        when (value) {
            null -> remove(key)
            is Long -> putLong(key, value)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            else -> putString(key, gson.toJson(value, type))
        }.apply()
    }
}

/**
 * Makes a [Preference] for [name] with [default], keeping the declared type for values saved as
 * JSON.
 */
inline fun <reified T> Preference(name: String, default: T): Preference<T> =
    Preference(name, default, object : TypeToken<T>() {}.type)
