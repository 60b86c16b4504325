package com.callenia.baselibrary.utils

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property delegate that keeps its value in SharedPreferences under the given key, so it
 * survives restarts of the app. The default's type (String, Int, Long, Float, Boolean) is the
 * stored type. PreferenceTwo and Preference3 are the same over their own files.
 */
open class Preference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    /**
     * The SharedPreferences file this delegate reads and writes: "kotlin_demo_file", the file the
     * app's pages read "user_id" and "iswindow" from directly (PersonaHomePage2, SettingActivity).
     */
    protected open val fileName: String = "kotlin_demo_file"

    private val prefs: SharedPreferences
        get() = appContext().getSharedPreferences(fileName, Context.MODE_PRIVATE)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = read(name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = write(name, value)

    @Suppress("UNCHECKED_CAST")
    private fun read(key: String, def: T): T = with(prefs) {
        try {
            val res: Any? = when (def) {
                is Long -> getLong(key, def)
                is String -> getString(key, def)
                is Int -> getInt(key, def)
                is Boolean -> getBoolean(key, def)
                is Float -> getFloat(key, def)
                else -> throw IllegalArgumentException("Preference $key: type not stored")
            }
            (res ?: def) as T
        } catch (e: ClassCastException) {
            def
        }
    }

    private fun write(key: String, value: T) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(key, value)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            else -> throw IllegalArgumentException("Preference $key: type not stored")
        }.apply()
    }

    companion object {
        internal fun appContext(): Context {
            ZyBaseAgent.getApplication()?.let { return it }
            return try {
                KBaseAgent.application
            } catch (e: IllegalStateException) {
                KBaseAgent.context.applicationContext
            }
        }
    }
}

/** Preference over its own SharedPreferences file. */
class PreferenceTwo<T>(name: String, default: T) : Preference<T>(name, default) {
    override val fileName: String = "baselib_preference_two"
}

/** Preference over its own SharedPreferences file. */
class Preference3<T>(name: String, default: T) : Preference<T>(name, default) {
    override val fileName: String = "baselib_preference3"
}
