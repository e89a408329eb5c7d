/*
 * Looks up ad files cached under the app cache directory, one file per URL named by that URL's
 * MD5, and can check the file's content against an expected MD5.
 */
package com.ixtavio.cmn.cache;

import android.content.Context;

import com.ixtavio.cmn.an.codec.Md5Tool;

import java.io.File;

/**
 * Files downloaded for ads live in the app cache folder "ad_file_cache", named by the MD5 of their
 * URL; a file counts as cached when it exists and, if an MD5 is given, has that MD5.
 */
public final class FileCache {
    private FileCache() {
    }

    /**
     * The same URL always maps to the same path. The folder is not created here.
     */
    private static File getCacheFile(Context context, String url) {
        return new File(new File(context.getCacheDir(), "ad_file_cache"), Md5Tool.md5(url));
    }

    /** The cached file's path, or "" if it is not cached. */
    public static String getCachePath(Context context, String url, String md5) {
        if (context == null || url == null || url.isEmpty()) {
            return "";
        }
        File file = getCacheFile(context, url);
        // A null or empty md5 skips the check; otherwise the hashes are compared ignoring case. A
        // missing file, or a directory at that path, also gives "".
        if (!file.isFile() || (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(Md5Tool.md5File(file)))) {
            return "";
        }
        return file.getAbsolutePath();
    }
}
