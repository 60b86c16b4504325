package zyxd.fish.live.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * The installed app's own version.
 */
class AppInfo {

    /** The versionName of this app, "" when it can't be read. */
    fun getLocalVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
