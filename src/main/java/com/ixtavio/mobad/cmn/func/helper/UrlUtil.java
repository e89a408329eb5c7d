/*
 * Reads and writes URL query parameters. extractUrlParameter scans the raw string for "name=" and
 * takes the text up to the next '&'. appendUrlParams adds map entries through Android's
 * Uri.Builder and falls back to manual concatenation if that throws. Neither method throws:
 * failures are logged through AdLog at debug level, and the result is null or the input URL
 * unchanged.
 */
package com.ixtavio.mobad.cmn.func.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;

import java.util.Map;

/**
 * URL地址，工具类
 */
public class UrlUtil {

    /**
     * 从URL中提取指定参数的值
     * 
     * @param url
     *            URL地址，为空时返回null
     * @param paramName
     *            要提取的参数名，为空时返回null
     * @return 参数值，如果参数不存在或为空返回null
     */
    public static String extractUrlParameter(String url, String paramName) {
        // 输入验证
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(paramName)) {
            return null;
        }

        try {
            String paramKey = paramName + "=";
            // This is a plain substring search, not a parse: the first match anywhere wins, so
            // "id" also matches inside "adid=5" and yields "5", and the value comes back still
            // percent-encoded.
            int startIndex = url.indexOf(paramKey);

            if (startIndex == -1) {
                return null;
            }

            startIndex += paramKey.length();
            int endIndex = url.indexOf('&', startIndex);

            // Example: for "a?x=1&y=2" and "x", startIndex becomes 4 and endIndex 5, giving "1";
            // for "y" there is no later '&', so the value runs to the end, giving "2".
            String result = url.substring(startIndex, endIndex == -1 ? url.length() : endIndex);

            // 返回非空字符串或null
            return TextUtils.isEmpty(result) ? null : result;

        } catch (Exception e) {
            // 记录异常信息
             AdLog.d("UrlUtils", "extractUrlParameter error: ", e);
            return null;
        }
    }

    /**
     * 追加URL参数,使用Uri技术
     *
     * @param url 原始URL
     * @param params 要追加的参数Map
     * @return 追加参数后的URL
     */
    public static String appendUrlParams(String url, Map<String, String> params) {
        // A null or empty URL is returned as it came, so null stays null.
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }

        try {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with an empty or null key or value are skipped in both paths; existing
                // parameters of the same name are not replaced, so duplicates can appear.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    builder.appendQueryParameter(key, value);
                }
            }
            return builder.build().toString();
        } catch (Throwable throwable) {
            // 兜底：如果Uri处理异常，使用简单字符串拼接
             AdLog.d("UrlUtils", "appendUrlParams() uri failed", throwable);
            try {
                StringBuilder urlBuilder = new StringBuilder(url);
                // Any '?' in the URL counts as an existing query, so the first added pair uses
                // "&"; otherwise the first uses "?" and later ones "&".
                boolean hasParams = url.contains("?");

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        urlBuilder.append(hasParams ? "&" : "?");
                        hasParams = true;
                        // Only the value goes through Uri.encode; the key is appended as is.
                        urlBuilder.append(key).append("=").append(Uri.encode(value));
                    }
                }

                return urlBuilder.toString();
            } catch (Throwable fallbackError) {
                 AdLog.d("UrlUtils", "appendUrlParams() string failed", fallbackError);
            }
            // Reached only when the fallback also throws.
            return url;
        }

    }
}
