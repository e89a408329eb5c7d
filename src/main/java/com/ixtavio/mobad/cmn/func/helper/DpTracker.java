/*
 * Every public method builds a fresh String map for one event type, ad-jump, ad-load or
 * ad-request, and ends in send, which resolves the host's Context and passes both to the
 * EventReporter singleton. The richer jump overload adds ad and material ids and then delegates to
 * the plain one, so the jump data type and the ids are always applied last. AdReportHelper in this
 * package also routes its events through send.
 */
package com.ixtavio.mobad.cmn.func.helper;

import android.content.Context;

import com.ixtavio.cmn.event.EventReporter;
import com.ixtavio.mobad.AdHost;
import com.ixtavio.mobad.cmn.func.helper.req.AdRequestEventData;
import com.ixtavio.mobad.cmn.util.MapUtils;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.service.report.EventParams;
import com.ixtavio.mobad.service.report.ReportParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's tracking events (jumps, load results, requests) through the event reporter.
 */
public final class DpTracker {

    /**
     * Values written through DataTypeParams so the receiver can tell the three event kinds apart.
     */
    static final String TYPE_JUMP = "ad-jump";
    static final String TYPE_LOAD = "ad-load";
    static final String TYPE_REQUEST = "ad-request";

    private DpTracker() {
    }

    /**
     * A jump's outcome; {@code extras} carries its details.
     */
    public static void report(AdHost host, String posId, String reqId, Map<String, String> extras) {
        // The extras are copied into a new map, so the caller's map is never modified; a null
        // extras map just means no extra fields.
        Map<String, String> params = new HashMap<>();
        if (extras != null) {
            params.putAll(extras);
        }
        // These puts come after the extras, so wherever they write they win over extras with the
        // same key.
        ReportParams.PosIdParams.putPosId(params, posId);
        MapUtils.safePutValue(params, "reqId", reqId);
        EventParams.DataTypeParams.putDataType(params, TYPE_JUMP);
        send(host, params);
    }

    public static void report(AdHost host, String posId, String reqId, Map<String, String> extras,
            AdItemData adItemData, MaterialData materialData) {
        Map<String, String> params = new HashMap<>();
        if (extras != null) {
            params.putAll(extras);
        }
        // A null object simply adds nothing, and the event is still reported.
        if (adItemData != null) {
            MapUtils.safePutValue(params, "adId", adItemData.getAdId());
            MapUtils.safePutValue(params, "adSource", adItemData.getAdSource());
        }
        if (materialData != null) {
            MapUtils.safePutValue(params, "materialId", materialData.getMaterialId());
            MapUtils.safePutValue(params, "traceId", materialData.getTraceId());
        }
        // Passes the enriched map as extras, so the plain overload copies it once more and then
        // stamps the jump type.
        report(host, posId, reqId, params);
    }

    /**
     * A load's outcome with its step timings.
     */
    public static void report(AdHost host, String sourceId, String requestId, int netAdsrc, long costTime, boolean valid,
            String stats, String fromSource, String category, String adType, String error, String extra) {
        // Numbers are turned into strings, e.g. costTime 250 gives "250" and netAdsrc 2 gives "2".
        Map<String, String> params = new HashMap<>();
        ReportParams.PosIdParams.putPosId(params, sourceId);
        MapUtils.safePutValue(params, "reqId", requestId);
        MapUtils.safePutValue(params, "netAdsrc", String.valueOf(netAdsrc));
        MapUtils.safePutValue(params, "costTime", String.valueOf(costTime));
        EventParams.ValidParams.putValid(params, valid);
        MapUtils.safePutValue(params, "stats", stats);
        MapUtils.safePutValue(params, "fromSource", fromSource);
        MapUtils.safePutValue(params, "category", category);
        MapUtils.safePutValue(params, "adType", adType);
        MapUtils.safePutValue(params, "error", error);
        MapUtils.safePutValue(params, "extra", extra);
        EventParams.DataTypeParams.putDataType(params, TYPE_LOAD);
        send(host, params);
    }

    public static void reportEvent(AdHost host, AdRequestEventData data) {
        // Null request data sends nothing.
        if (data == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        ReportParams.PosIdParams.putPosId(params, data.getAdPosId());
        MapUtils.safePutValue(params, "reqId", data.getReqId());
        MapUtils.safePutValue(params, "respId", data.getRespId());
        MapUtils.safePutValue(params, "costTime", String.valueOf(data.getCostTime()));
        // Booleans are encoded as "1" for true and "0" for false.
        MapUtils.safePutValue(params, "isCache", data.isCache() ? "1" : "0");
        MapUtils.safePutValue(params, "process", data.getProcess());
        MapUtils.safePutValue(params, "ageGrading", data.getAgeGrading());
        MapUtils.safePutValue(params, "price", String.valueOf(data.getPrice()));
        MapUtils.safePutValue(params, "adTraceData", data.getAdTraceData());
        MapUtils.safePutValue(params, "keyWords", data.getKeyWords());
        MapUtils.safePutValue(params, "stepCostTime", data.getStepCostTime());
        MapUtils.safePutValue(params, "filterIds", data.getFilterIds());
        MapUtils.safePutValue(params, "autoOpenStatus", String.valueOf(data.getAutoOpenStatus()));
        MapUtils.safePutValue(params, "uploadSendTrackStatus", data.isUploadSendTrackStatus() ? "1" : "0");
        EventParams.DataTypeParams.putDataType(params, TYPE_REQUEST);
        send(host, params);
    }

    /**
     * A null host passes a null Context to the reporter rather than skipping the event; what
     * happens then is up to EventReporter.
     */
    static void send(AdHost host, Map<String, String> params) {
        Context context = host != null ? host.getContext() : null;
        EventReporter.getInstance().report(context, params);
    }
}
