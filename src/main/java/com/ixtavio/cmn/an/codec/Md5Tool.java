/*
 * Produces lowercase hex MD5 digests of files, strings and byte arrays. It returns an empty string
 * for null or empty input and when an exception is caught. md5FromPath and md5 hand off to md5File
 * and md5Bytes.
 */
package com.ixtavio.cmn.an.codec;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.text.StringTool;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public final class Md5Tool {

    public static String md5File(File file) {
        String md5 = "";
        if (file != null) {
            // A directory or a missing path yields "".
            if (file.isFile() && file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    int bufIndex = 0;
                    // Reads in 4096-byte chunks so a large file is never loaded into memory at
                    // once.
                    byte[] buffer = new byte[4096];
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    while (true) {
                        bufIndex = in.read(buffer);
                        if (-1 == bufIndex) {
                            break;
                        }
                        digest.update(buffer, 0, bufIndex);
                    }
                    byte[] messageDigest = digest.digest();

                    for(byte temp: messageDigest) {
                        // Java bytes are signed, so masking maps them to 0–255; for example, -1
                        // becomes 255, which is "ff". Values below 16 get a leading zero (10
                        // becomes "0a"), so each byte gives two characters and a digest gives 32.
                        int val = temp & 255;
                        if (val < 16) {
                            md5 = md5 + "0" + Integer.toHexString(val);
                        } else {
                            md5 = md5 + Integer.toHexString(val);
                        }
                    }
                } catch (Exception e) {
                    // Any exception is caught and logged, and the method returns whatever md5 held
                    // at that point, which is "" if it failed before the hex loop.
                    AdLog.warn("Md5Tool", "md5File", e);
                }
            }
        }

        return md5;
    }

    public static String md5(String toBeTransformString) {
        String md5String = "";
        if (!StringTool.isEmpty(toBeTransformString)) {
            // getBytes() uses the platform default charset, so the digest depends on that
            // encoding.
            return md5Bytes(toBeTransformString.getBytes());
        }
        return md5String;
    }

    public static String md5Bytes(byte[] buf) {
        String md5String = "";
        if (buf != null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                byte[] hashByte = messageDigest.digest(buf);
                for (byte temp : hashByte) {
                    int val = temp & 255;
                    if (val < 16) {
                        md5String = md5String + "0" + Integer.toHexString(val);
                    } else {
                        md5String = md5String + Integer.toHexString(val);
                    }
                }
            } catch (Exception e) {
                AdLog.warn("Md5Tool", "md5", e);
            }
        }
        return md5String;
    }

    public static String md5FromPath(String path) {
        String md5Str = "";
        if (!StringTool.isEmpty(path)) {
            md5Str = md5File(new File(path));
        }
        return md5Str;
    }
}
