/*
 * Writes one ad position id into the output map under both of its keys by calling
 * MapUtils.safePutValue twice.
 */
package com.ixtavio.mobad.service.report;

import com.ixtavio.mobad.cmn.util.MapUtils;

import java.util.Map;

/**
 * 上报参数的定义
 * */
public class ReportParams {
    //同一个广告位id同时写入 adposId 与 newPosId
    public static class PosIdParams {
        public static void putPosId(Map<String, String> output, String posId) {
            MapUtils.safePutValue(output, "adposId", posId);
            MapUtils.safePutValue(output, "newPosId", posId);
        }
    }
}
