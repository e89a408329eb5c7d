/*
 * Singleton that hands out one shared Reporter. The reporter logs a slot's decision, builds a
 * parameter map with the slot id, decision and its info, tags it as an ad-decision event and sends
 * it through the shared EventReporter with the context from ContextHolder.
 */
package com.ixtavio.mobad.core;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.biz.monitor.util.ContextHolder;
import com.ixtavio.cmn.event.EventReporter;
import com.ixtavio.mobad.cmn.util.MapUtils;
import com.ixtavio.mobad.service.report.EventParams;
import com.ixtavio.mobad.service.report.ReportParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry to the SDK core services.
 */
public class AdCore {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AdCore INSTANCE = new AdCore();
    private final Reporter reporter = new Reporter();

    public static AdCore getInstance() {
        return INSTANCE;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public static class Reporter {
        /**
         * Records that a slot switched from the normal to the bidding ad, through the SDK's event
         * reporter with the context the SDK stored.
         */
        public void reportDecision(String posId, int decision, Object decisionInfo) {
            AdLog.info("AdCore", "decision posId=", posId, " decision=", decision, " info=", decisionInfo);
            Map<String, String> params = new HashMap<>();
            ReportParams.PosIdParams.putPosId(params, posId);
            // String.valueOf turns a null decisionInfo into the text null, so both keys are always
            // given string values.
            MapUtils.safePutValue(params, "decision", String.valueOf(decision));
            MapUtils.safePutValue(params, "decisionInfo", String.valueOf(decisionInfo));
            EventParams.DataTypeParams.putDataType(params, "ad-decision");
            EventReporter.getInstance().report(ContextHolder.getContext(), params);
        }
    }
}
