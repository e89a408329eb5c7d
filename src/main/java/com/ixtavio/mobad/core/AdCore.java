package com.ixtavio.mobad.core;

import com.ixtavio.cmn.an.log.AdLog;

/**
 * Entry to the SDK core services.
 */
public class AdCore {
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
         * Records that a slot switched from the normal to the bidding ad.
         */
        public void reportDecision(String posId, int decision, Object decisionInfo) {
            AdLog.info("AdCore", "decision posId=", posId, " decision=", decision, " info=", decisionInfo);
        }
    }
}
