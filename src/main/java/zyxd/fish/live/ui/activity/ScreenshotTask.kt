package zyxd.fish.live.ui.activity

import android.graphics.Bitmap
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import zyxd.fish.live.R
import zyxd.fish.live.ui.video.MyTxCloudView

/**
 * Takes a picture of the other side's video (default_other_view) on the main thread and writes it
 * as a JPEG to filePath off it. Returns the written file's path, or "" when the view has no frame
 * yet or the write fails.
 */
suspend fun screenshotTask(activity: AnswerActivity, filePath: String): String {
    val bitmap: Bitmap? = withContext(Dispatchers.Main) {
        activity.findViewById<MyTxCloudView>(R.id.default_other_view)?.videoView?.bitmap
    }
    if (bitmap == null) {
        Log.d("Save Bitmap", "no frame to take from default_other_view")
        return ""
    }
    return withContext(Dispatchers.IO) {
        val file = File(filePath)
        file.parentFile?.let { if (!it.exists()) it.mkdirs() }
        try {
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
                out.flush()
            }
            Log.d("Save Bitmap", "Save Path=" + file.absolutePath)
            file.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }
}
