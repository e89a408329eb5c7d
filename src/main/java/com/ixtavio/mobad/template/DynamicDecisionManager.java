/*
 * One process-wide map from position id to decision value, reached through getInstance; every
 * method holds the instance lock. getDecisionInfo returns a fresh copy with the values as strings,
 * which the caller may change without affecting the manager.
 */
package com.ixtavio.mobad.template;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-position choice between the normal and the bidding template ad: 0 keeps the normal ad, any
 * other value switches to bidding. Decisions are set by the ad configuration; unknown positions
 * keep the normal ad.
 */
public class DynamicDecisionManager {
    private static final DynamicDecisionManager INSTANCE = new DynamicDecisionManager();
    private final Map<String, Integer> decisions = new HashMap<>();

    public static DynamicDecisionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setDecision(String posId, int decision) {
        // A later call for the same position overwrites the earlier decision; a null posId is
        // stored as a key like any other.
        decisions.put(posId, decision);
    }

    public synchronized int decide(String posId) {
        Integer decision = decisions.get(posId);
        // e.g. after setDecision("p1", 3), decide("p1") gives 3 and decide("p2") gives 0.
        return decision == null ? 0 : decision;
    }

    public synchronized Map<String, String> getDecisionInfo() {
        Map<String, String> info = new HashMap<>();
        for (Map.Entry<String, Integer> e : decisions.entrySet()) {
            info.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return info;
    }
}
