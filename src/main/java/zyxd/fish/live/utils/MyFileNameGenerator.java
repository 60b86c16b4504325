package zyxd.fish.live.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.danikula.videocache.file.FileNameGenerator;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names a cached video after its address without the query (signed OSS addresses differ only
 * in their query), so the same video is kept once: the MD5 of that address plus its extension.
 */
public class MyFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String url) {
        String base = url;
        int query = url.indexOf('?');
        if (query >= 0) {
            base = url.substring(0, query);
        }
        String ext = "";
        String lastSegment = Uri.parse(base).getLastPathSegment();
        if (!TextUtils.isEmpty(lastSegment)) {
            int dot = lastSegment.lastIndexOf('.');
            if (dot >= 0 && dot < lastSegment.length() - 1 && lastSegment.length() - dot <= 5) {
                ext = lastSegment.substring(dot);
            }
        }
        return md5(base) + ext;
    }

    private static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(s.hashCode());
        }
    }
}
