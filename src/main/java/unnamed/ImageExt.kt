package unnamed

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * Saves pictures to the phone's album (the shared Pictures collection), where the gallery app
 * shows them.
 */
object ImageExt {

    private const val TAG = "ImageExt"

    /**
     * Writes bitmap as a JPEG (or PNG when fileName ends in .png) named fileName into the album,
     * under Pictures/relativePath when relativePath is given, else straight under Pictures.
     * Returns the saved picture's content uri, or null when it could not be saved. Does disk work:
     * call off the main thread.
     */
    fun saveToAlbum(bitmap: Bitmap, context: Context, fileName: String, relativePath: String?): Uri? {
        val isPng = fileName.endsWith(".png", ignoreCase = true)
        val format = if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        val mimeType = if (isPng) "image/png" else "image/jpeg"
        val subDir = if (relativePath.isNullOrEmpty()) {
            Environment.DIRECTORY_PICTURES
        } else {
            Environment.DIRECTORY_PICTURES + File.separator + relativePath.trim('/')
        }
        val resolver = context.contentResolver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                put(MediaStore.Images.Media.RELATIVE_PATH, subDir)
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: return null
            return try {
                val written = resolver.openOutputStream(uri)?.use { out -> compress(bitmap, format, out) } ?: false
                if (!written) {
                    resolver.delete(uri, null, null)
                    null
                } else {
                    values.clear()
                    values.put(MediaStore.Images.Media.IS_PENDING, 0)
                    resolver.update(uri, values, null, null)
                    uri
                }
            } catch (e: Exception) {
                Log.e(TAG, "saveToAlbum failed: $fileName", e)
                resolver.delete(uri, null, null)
                null
            }
        }
        // Before Android 10: write the file into the public Pictures folder and register it.
        return try {
            @Suppress("DEPRECATION")
            val dir = File(Environment.getExternalStorageDirectory(), subDir)
            if (!dir.exists() && !dir.mkdirs()) {
                Log.e(TAG, "saveToAlbum: cannot create $dir")
                return null
            }
            val file = File(dir, fileName)
            val written = FileOutputStream(file).use { out -> compress(bitmap, format, out) }
            if (!written) {
                file.delete()
                return null
            }
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, mimeType)
                @Suppress("DEPRECATION")
                put(MediaStore.Images.Media.DATA, file.absolutePath)
            }
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf(mimeType), null)
            uri ?: Uri.fromFile(file)
        } catch (e: Exception) {
            Log.e(TAG, "saveToAlbum failed: $fileName", e)
            null
        }
    }

    private fun compress(bitmap: Bitmap, format: Bitmap.CompressFormat, out: OutputStream): Boolean {
        val ok = bitmap.compress(format, 100, out)
        out.flush()
        return ok
    }
}
