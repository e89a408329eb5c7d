/*
 * Null-tolerant helpers around Map<String,String>; each catches exceptions, logs them through
 * AdLog and returns normally.
 */
package com.ixtavio.mobad.cmn.util;

import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;

import java.util.Map;

public class MapUtils {

    // 将指定的key与value放入到map中，遇到异常，打印堆栈，但是没有异常抛出去
    public static void safePutValue(Map<String,String> map,String key,String value){
        try{
            // Skips a null map, an empty key or a null value, while an empty-string value is still
            // stored.
            if(map!=null&&!TextUtils.isEmpty(key)&&value!=null){
                map.put(key,value);
            }
        }catch (Exception e){
            AdLog.warn("MapUtils","safePutValue() fail",e);
        }
    }
    
    // 判断给定的key是否在map中存在，遇到异常，打印堆栈，但是没有异常抛出去
    public static boolean containsKey(Map<String,String> map,String key){
        boolean result = false;
        try{
            // A null map gives false instead of throwing.
            if(map!=null){
                result = map.containsKey(key);
            }
        }catch (Exception e){
            AdLog.warn("MapUtils","containsKey() fail",e);
        }
        return result;
    }

    // 获取给定的key在map中对应的value，遇到异常，打印堆栈，但是没有异常抛出去
    public static String getValue(Map<String,String> map, String key){
        // Returns "" for a null map or a missing key, but null when the key is present with a null
        // value.
        String defaultValue = "";
        String result = "";
        try{
            if(map!=null){
                if(map.containsKey(key)){
                    defaultValue = map.get(key);
                }
            }
            result = defaultValue;
        }catch (Exception e){
            AdLog.error("MapUtils","get() fail",e);
            // Returns whatever was read before the exception, which is "" unless the get itself
            // already succeeded.
            result = defaultValue;
        }
        return result;
    }
}
