/*
 * Wraps URLEncoder and URLDecoder, using UTF-8 unless a charset is given. Null or empty text or
 * charset, and any exception such as an unknown charset, yields "". Encoding follows the
 * form-encoding rules, so a space becomes "+".
 */
package com.ixtavio.cmn.an.codec;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.text.StringTool;

import java.net.URLDecoder;
import java.net.URLEncoder;

public final class UrlCoderTool {
    public static String encode(String rawString) {
        return encodeWithCharset(rawString, "UTF-8");
    }

    public static String encodeWithCharset(String rawString, String charsetName) {
        String encodeString = "";
        if (!StringTool.isEmpty(rawString) && !StringTool.isEmpty(charsetName)) {
            try {
                encodeString = URLEncoder.encode(rawString, charsetName);
            } catch (Exception e) {
                AdLog.warn("UrlCoderTool", "encode", e);
            }
        }

        return encodeString;
    }

    public static String decode(String encodeString) {
        return decodeWithCharset(encodeString, "UTF-8");
    }

    public static String decodeWithCharset(String encodeString, String charsetName) {
        String rawString = "";
        if (!StringTool.isEmpty(encodeString) && !StringTool.isEmpty(charsetName)) {
            try {
                // Malformed percent escapes make URLDecoder throw; the exception is caught and ""
                // is returned.
                rawString = URLDecoder.decode(encodeString, charsetName);
            } catch (Exception e) {
                AdLog.warn("UrlCoderTool", "decode", e);
            }
        }

        return rawString;
    }
}
