/*
 * Static helpers write report fields into a String map under fixed keys, with one nested class per
 * field group. Most writes go straight through MapUtils.safePutValue. TransportParams differs: it
 * reads the current "cTransport" value and writes back a longer one, so repeated calls build up a
 * single combined entry.
 */
package com.ixtavio.mobad.service.report;

import android.text.TextUtils;

import com.ixtavio.mobad.cmn.util.MapUtils;

import java.util.Map;

public class EventParams {

    public static final class EvtTypeParams {
        public static void putEvtType(Map<String, String> output, String value) {
            MapUtils.safePutValue(output, "evtType", value);
        }
    }

    public static class RetParams {

        public static void putRet(Map<String, String> output, String value) {
            MapUtils.safePutValue(output, "ret", value);
        }
    }

    public static class ValidParams {
        public static void putValid(Map<String, String> output, boolean value) {
            // A boolean is stored as "1" for true and "0" for false through the String overload,
            // so both overloads share the "valid" key.
            putValid(output, value ? "1" : "0");
        }

        public static void putValid(Map<String, String> output, String value) {
            MapUtils.safePutValue(output, "valid", value);
        }
    }

    public static class DataTypeParams {
        public static void putDataType(Map<String, String> output, String value) {
            // The same value is written twice, under "dataType" and under "oriDatatype".
            MapUtils.safePutValue(output, "dataType", value);
            MapUtils.safePutValue(output, "oriDatatype", value);
        }
    }

    public static class TransportParams {

        public static void addTransport(Map<String, String> output, String key, String value) {
            // Null or empty values are skipped, so no item with a blank value is ever joined in.
            if(TextUtils.isEmpty(value)) {
                return;
            }
            if (output != null) {
                // Items keep the order of the calls, and a repeated key is not merged: adding
                // ("a","1") and then ("a","2") gives "a-1;a-2".
                String transport = MapUtils.getValue(output, "cTransport");
                transport = joinTransport(transport, key, value);
                MapUtils.safePutValue(output, "cTransport", transport);
            }

        }

        //已有内容时用 ";" 连接，每一项为 key-value
        private static String joinTransport(String transport, String key, String value) {
            // Example: with no prior value, key "net" and value "wifi" give "net-wifi"; a later
            // ("x","y") gives "net-wifi;x-y".
            return (TextUtils.isEmpty(transport) ? "" : (transport + ";")) + key + "-" + value;
        }
    }
}
