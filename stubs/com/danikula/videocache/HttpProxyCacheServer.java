// Replacement of AndroidVideoCache's com.danikula.videocache.HttpProxyCacheServer: keeps played
// videos in a size-capped cache folder and hands back a URL that plays: the cached file's where one
// is kept, else the original URL (while the video is fetched into the cache in the background).
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A cache of played videos. The first play of a URL streams the original while a copy is fetched
 * into the cache folder; later plays get the cached file. When the folder grows past the cap, the
 * files used least recently are deleted.
 */
public class HttpProxyCacheServer {
    private static final String TAG = "HttpProxyCacheServer";
    private static final String PARTIAL_SUFFIX = ".download";

    private final File cacheRoot;
    private final long maxCacheSize;
    private final FileNameGenerator fileNameGenerator;
    private final ExecutorService fetcher = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "video-cache");
        t.setDaemon(true);
        return t;
    });
    private final Set<String> fetching = Collections.synchronizedSet(new HashSet<>());

    private HttpProxyCacheServer(File cacheRoot, long maxCacheSize, FileNameGenerator fileNameGenerator) {
        this.cacheRoot = cacheRoot;
        this.maxCacheSize = maxCacheSize;
        this.fileNameGenerator = fileNameGenerator;
    }

    /**
     * The URL to play: the cached file's ({@code file://...}) when the whole video is kept, else
     * the original URL, in which case an http(s) video is fetched into the cache for next time.
     */
    public String getProxyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        File cached = cacheFile(url);
        if (cached.isFile()) {
            cached.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cached).toString();
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (fetching.add(url)) {
                fetcher.execute(() -> {
                    try {
                        fetch(url, cached);
                    } finally {
                        fetching.remove(url);
                    }
                });
            }
        }
        return url;
    }

    private File cacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    private void fetch(String url, File target) {
        File partial = new File(target.getPath() + PARTIAL_SUFFIX);
        HttpURLConnection connection = null;
        try {
            if (!cacheRoot.isDirectory() && !cacheRoot.mkdirs()) {
                Log.w(TAG, "cannot make " + cacheRoot);
                return;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15_000);
            connection.setReadTimeout(30_000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "fetch " + url + ": HTTP " + code);
                return;
            }
            long expected = connection.getContentLength();
            long written = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                }
            }
            if (expected >= 0 && written != expected) {
                Log.w(TAG, "fetch " + url + ": " + written + " of " + expected + " bytes");
                partial.delete();
                return;
            }
            if (!partial.renameTo(target)) {
                Log.w(TAG, "cannot keep " + target);
                partial.delete();
                return;
            }
            trim();
        } catch (IOException e) {
            Log.w(TAG, "fetch " + url + " failed: " + e);
            partial.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Deletes the least recently used files until the folder is within the cap. */
    private synchronized void trim() {
        File[] files = cacheRoot.listFiles(f -> f.isFile() && !f.getName().endsWith(PARTIAL_SUFFIX));
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : files) {
            if (total <= maxCacheSize) {
                break;
            }
            long length = f.length();
            if (f.delete()) {
                total -= length;
            }
        }
    }

    /** Builds the cache server: folder "video-cache" in the app's cache, 512 MB unless set. */
    public static final class Builder {
        private final File cacheRoot;
        private long maxCacheSize = 512L * 1024 * 1024;
        private FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();

        public Builder(Context context) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            File base = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
            this.cacheRoot = new File(base, "video-cache");
        }

        /** The cap on the cache folder's size in bytes. */
        public Builder maxCacheSize(long maxSize) {
            if (maxSize <= 0) {
                throw new IllegalArgumentException("Max size must be positive");
            }
            this.maxCacheSize = maxSize;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            if (fileNameGenerator == null) {
                throw new NullPointerException("fileNameGenerator");
            }
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot, maxCacheSize, fileNameGenerator);
        }
    }

    /** Default names: the URL's MD5 in hex, plus the URL's file extension when it has one. */
    private static final class Md5FileNameGenerator implements FileNameGenerator {
        @Override
        public String generate(String url) {
            String path = Uri.parse(url).getLastPathSegment();
            String extension = "";
            if (path != null) {
                int dot = path.lastIndexOf('.');
                if (dot >= 0 && dot < path.length() - 1 && path.length() - dot <= 5) {
                    extension = path.substring(dot);
                }
            }
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02x", b));
                }
                return hex + extension;
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
