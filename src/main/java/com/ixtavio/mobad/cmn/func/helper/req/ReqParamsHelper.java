/*
 * Writes the request id under the "reqId" key into the caller's map through MapUtils.safePutValue.
 */
package com.ixtavio.mobad.cmn.func.helper.req;

import com.ixtavio.mobad.cmn.util.MapUtils;

import java.util.Map;

/**
 * Adds a request's identifying fields to a report.
 */
public final class ReqParamsHelper {

    private ReqParamsHelper() {
    }

    public static void appendReqParams(String reqId, Map<String, String> out) {
        MapUtils.safePutValue(out, "reqId", reqId);
    }
}
