/*
 * Each report overload turns one ad-event data object into a flat String map and hands it to
 * DpTracker.send, which passes it to the event reporter. A null data object is ignored and nothing
 * is sent. Every map starts from base, which sets the data type and the position id and, when an
 * AdItemData is given, its request and ad ids; each overload then adds its own fields.
 */
package com.ixtavio.mobad.cmn.func.helper;

import com.ixtavio.mobad.AdHost;
import com.ixtavio.mobad.cmn.util.MapUtils;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.entity.data.AdClickData;
import com.ixtavio.mobad.core.data.model.entity.data.AdCloseData;
import com.ixtavio.mobad.core.data.model.entity.data.AdExposeData;
import com.ixtavio.mobad.core.data.model.entity.data.AdFeedBackData;
import com.ixtavio.mobad.core.data.model.entity.data.AdProcessData;
import com.ixtavio.mobad.core.data.model.entity.data.AdRenderData;
import com.ixtavio.mobad.service.report.EventParams;
import com.ixtavio.mobad.service.report.ReportParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the ad-event data into report events (dataType "ad-render", "ad-expose", ...).
 */
public final class AdReportHelper {

    private AdReportHelper() {
    }

    public static void report(AdHost host, AdRenderData data) {
        if (data == null) {
            return;
        }
        // Render data carries no AdItemData, so base gets null and the request id is taken from
        // the render data itself.
        Map<String, String> params = base("ad-render", data.getPosId(), null);
        MapUtils.safePutValue(params, "reqId", data.getReqId());
        MapUtils.safePutValue(params, "respId", data.getRespId());
        MapUtils.safePutValue(params, "adSource", data.getAdSource());
        // The map holds only String values, so the template id is converted with String.valueOf.
        MapUtils.safePutValue(params, "templateId", String.valueOf(data.getTemplateId()));
        EventParams.RetParams.putRet(params, data.getRet());
        MapUtils.safePutValue(params, "rsCode", data.getRsCode());
        MapUtils.safePutValue(params, "rsMsg", data.getRsMsg());
        DpTracker.send(host, params);
    }

    public static void report(AdHost host, AdExposeData data) {
        if (data == null) {
            return;
        }
        // Expose, click, process, close and feedback events all take reqId and adId from their ad
        // item through base.
        Map<String, String> params = base("ad-expose", data.posId, data.adItemData);
        EventParams.ValidParams.putValid(params, data.valid);
        MapUtils.safePutValue(params, "eventTraceId", data.eventTraceId);
        DpTracker.send(host, params);
    }

    public static void report(AdHost host, AdClickData data) {
        if (data == null) {
            return;
        }
        Map<String, String> params = base("ad-click", data.posId, data.adItemData);
        // Click events add the event type on top of validity, unlike expose events.
        EventParams.EvtTypeParams.putEvtType(params, data.evtType);
        EventParams.ValidParams.putValid(params, data.valid);
        MapUtils.safePutValue(params, "clickTraceId", data.clickTraceId);
        DpTracker.send(host, params);
    }

    public static void report(AdHost host, AdProcessData data) {
        if (data == null) {
            return;
        }
        Map<String, String> params = base("ad-process", data.posId, data.adItemData);
        EventParams.ValidParams.putValid(params, data.valid);
        MapUtils.safePutValue(params, "videoProcess", data.videoProcess);
        MapUtils.safePutValue(params, "videoPosition", String.valueOf(data.videoPosition));
        DpTracker.send(host, params);
    }

    public static void report(AdHost host, AdCloseData data) {
        if (data == null) {
            return;
        }
        Map<String, String> params = base("ad-close", data.posId, data.adItemData);
        // Close events record both the triggering event type and the close type.
        EventParams.EvtTypeParams.putEvtType(params, data.evtType);
        MapUtils.safePutValue(params, "clsType", data.clsType);
        DpTracker.send(host, params);
    }

    public static void report(AdHost host, AdFeedBackData data) {
        if (data == null) {
            return;
        }
        Map<String, String> params = base("ad-feedback", data.posId, data.adItemData);
        // The feedback tag is converted to text because every value in the map is a String.
        MapUtils.safePutValue(params, "feedbackTag", String.valueOf(data.feedbackTag));
        DpTracker.send(host, params);
    }

    /**
     * Builds a fresh HashMap for each event, so callers can add to it freely; with a null
     * adItemData only the data type and the position id are set.
     */
    private static Map<String, String> base(String dataType, String posId, AdItemData adItemData) {
        Map<String, String> params = new HashMap<>();
        EventParams.DataTypeParams.putDataType(params, dataType);
        ReportParams.PosIdParams.putPosId(params, posId);
        if (adItemData != null) {
            MapUtils.safePutValue(params, "reqId", adItemData.getReqId());
            MapUtils.safePutValue(params, "adId", adItemData.getAdId());
        }
        return params;
    }
}
