// Replacement of AndroidVideoCache's com.danikula.videocache.file.FileNameGenerator: names the file
// that com.danikula.videocache.HttpProxyCacheServer keeps a URL's video in.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    /** The cache file's name (no folder) for a video URL. */
    String generate(String url);
}
