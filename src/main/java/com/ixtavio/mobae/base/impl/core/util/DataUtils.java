/*
 * Turns a map of JSON objects into one JSONObject keyed by the map keys, and into that object's
 * string form.
 */
package com.ixtavio.mobae.base.impl.core.util;

import com.ixtavio.cmn.an.log.AdLog;

import java.util.Map;

import org.json.JSONObject;

public class DataUtils {

  /**
   * Entries with a null key are skipped, and a null value passed to put removes that key in
   * org.json. A null map or any exception is logged and returns null.
   */
  public static JSONObject mapToJSONObject(Map<String, JSONObject> map) {
    try {

      JSONObject jsonObject = new JSONObject();
      // Iterate over the map entries and insert them into the JSONObject
      for (Map.Entry<String, JSONObject> entry : map.entrySet()) {
        String key = entry.getKey();
        if (key != null) {
          jsonObject.put(key, entry.getValue());
        }
      }
      return jsonObject;
    } catch (Exception e) {
      AdLog.warn("DataUtils", "mapToJSONObject", e);
    }
    return null;
  }

  /**
   * Never returns null. Failure or a null map gives an empty string, and an empty map gives "{}".
   */
  public static String mapToJSONString(Map<String, JSONObject> map) {
    try {
      JSONObject jsonObject = DataUtils.mapToJSONObject(map);
      if (jsonObject != null) {
        return jsonObject.toString();
      }
    } catch (Exception e) {
      AdLog.warn("DataUtils", "mapToJSONString", e);
    }
    return "";
  }
}
