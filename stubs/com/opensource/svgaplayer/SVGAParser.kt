// Plain stand-in of SVGAPlayer's com.opensource.svgaplayer.SVGAParser: fetches an SVGA file (one
// fetched over http(s) is kept in the app's cache for later), reads its canvas size, frame rate and
// frame count into an SVGAVideoEntity and answers on the main thread. Images, shapes and sounds
// are not read.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.Executors
import java.util.zip.InflaterInputStream
import java.util.zip.ZipInputStream

class SVGAParser(context: Context?) {

    /** Answers a decode: [onComplete] with what was read, or [onError]. */
    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    @Volatile
    private var context: Context? = context?.applicationContext

    /** Gives the parser a context, whose cache folder keeps fetched files. */
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    /** Fetches (or takes from the cache) and reads the file at [url] on a worker thread. */
    fun decodeFromURL(url: URL, callback: ParseCompletion?) {
        worker.execute {
            val entity = try {
                parse(load(url))
            } catch (e: IOException) {
                Log.w(TAG, "decode $url failed: $e")
                null
            } catch (e: RuntimeException) {
                Log.w(TAG, "decode $url failed: $e")
                null
            }
            mainHandler.post {
                if (entity != null) callback?.onComplete(entity) else callback?.onError()
            }
        }
    }

    private fun load(url: URL): ByteArray {
        val remote = url.protocol == "http" || url.protocol == "https"
        val cached = if (remote) cacheFile(url) else null
        if (cached != null && cached.isFile) {
            return cached.readBytes()
        }
        val bytes = if (remote) {
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 15_000
                connection.readTimeout = 30_000
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    throw IOException("HTTP ${connection.responseCode}")
                }
                connection.inputStream.use { it.readBytes() }
            } finally {
                connection.disconnect()
            }
        } else {
            url.openStream().use { it.readBytes() }
        }
        if (cached != null) {
            cached.parentFile?.mkdirs()
            val partial = File(cached.path + ".tmp")
            partial.writeBytes(bytes)
            partial.renameTo(cached)
        }
        return bytes
    }

    private fun cacheFile(url: URL): File? {
        val dir = context?.cacheDir ?: return null
        val digest = MessageDigest.getInstance("MD5").digest(url.toString().toByteArray())
        return File(File(dir, "svga"), digest.joinToString("") { "%02x".format(it) } + ".svga")
    }

    /** Reads an SVGA 1.x file (a zip holding movie.spec JSON) or 2.x file (deflated protobuf). */
    private fun parse(bytes: ByteArray): SVGAVideoEntity {
        if (bytes.size >= 4 && bytes[0] == 'P'.code.toByte() && bytes[1] == 'K'.code.toByte() &&
            bytes[2].toInt() == 3 && bytes[3].toInt() == 4
        ) {
            ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    when (entry.name.substringAfterLast('/')) {
                        "movie.binary" -> return parseMovieEntity(zip.readBytes())
                        "movie.spec" -> return parseSpec(String(zip.readBytes(), Charsets.UTF_8))
                    }
                    entry = zip.nextEntry
                }
            }
            throw IOException("zip holds no movie.spec or movie.binary")
        }
        val inflated = InflaterInputStream(ByteArrayInputStream(bytes)).use { it.readBytes() }
        return parseMovieEntity(inflated)
    }

    private fun parseSpec(json: String): SVGAVideoEntity {
        val movie = JSONObject(json).getJSONObject("movie")
        val viewBox = movie.optJSONObject("viewBox")
        return SVGAVideoEntity(
            viewBox?.optDouble("width", 0.0) ?: 0.0,
            viewBox?.optDouble("height", 0.0) ?: 0.0,
            movie.optInt("fps", 20),
            movie.optInt("frames", 0),
        )
    }

    /** MovieEntity: field 2 is MovieParams (1 width float, 2 height float, 3 fps, 4 frames). */
    private fun parseMovieEntity(bytes: ByteArray): SVGAVideoEntity {
        val movie = ProtoReader(bytes)
        var params: ByteArray? = null
        while (movie.hasMore()) {
            val key = movie.varint().toInt()
            if (key ushr 3 == 2 && key and 7 == 2) params = movie.bytes() else movie.skip(key and 7)
        }
        var width = 0.0
        var height = 0.0
        var fps = 20
        var frames = 0
        if (params != null) {
            val reader = ProtoReader(params)
            while (reader.hasMore()) {
                val key = reader.varint().toInt()
                when {
                    key ushr 3 == 1 && key and 7 == 5 -> width = reader.float32().toDouble()
                    key ushr 3 == 2 && key and 7 == 5 -> height = reader.float32().toDouble()
                    key ushr 3 == 3 && key and 7 == 0 -> fps = reader.varint().toInt()
                    key ushr 3 == 4 && key and 7 == 0 -> frames = reader.varint().toInt()
                    else -> reader.skip(key and 7)
                }
            }
        }
        return SVGAVideoEntity(width, height, fps, frames)
    }

    /** Reads protobuf wire format: varints, 32- and 64-bit values and length-delimited fields. */
    private class ProtoReader(private val data: ByteArray) {
        private var pos = 0

        fun hasMore() = pos < data.size

        fun varint(): Long {
            var result = 0L
            var shift = 0
            while (true) {
                if (pos >= data.size) throw IOException("truncated varint")
                val b = data[pos++].toInt()
                result = result or ((b and 0x7f).toLong() shl shift)
                if (b and 0x80 == 0) return result
                shift += 7
                if (shift > 63) throw IOException("bad varint")
            }
        }

        fun float32(): Float {
            need(4)
            val bits = (data[pos].toInt() and 0xff) or ((data[pos + 1].toInt() and 0xff) shl 8) or
                ((data[pos + 2].toInt() and 0xff) shl 16) or ((data[pos + 3].toInt() and 0xff) shl 24)
            pos += 4
            return java.lang.Float.intBitsToFloat(bits)
        }

        fun bytes(): ByteArray {
            val length = varint().toInt()
            need(length)
            val out = data.copyOfRange(pos, pos + length)
            pos += length
            return out
        }

        fun skip(wireType: Int) {
            when (wireType) {
                0 -> varint()
                1 -> { need(8); pos += 8 }
                2 -> { val length = varint().toInt(); need(length); pos += length }
                5 -> { need(4); pos += 4 }
                else -> throw IOException("unsupported wire type $wireType")
            }
        }

        private fun need(n: Int) {
            if (n < 0 || pos + n > data.size) throw IOException("truncated field")
        }
    }

    companion object {
        private const val TAG = "SVGAParser"
        private val shared = SVGAParser(null)
        private val worker = Executors.newFixedThreadPool(2) { r ->
            Thread(r, "svga-parser").apply { isDaemon = true }
        }
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /** The parser that the whole program shares. */
        fun shareParser(): SVGAParser = shared
    }
}
