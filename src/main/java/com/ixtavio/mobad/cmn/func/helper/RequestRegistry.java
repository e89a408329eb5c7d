/*
 * A single, eagerly created registry maps request ids to owners; a repeated id replaces its
 * earlier owner.
 */
package com.ixtavio.mobad.cmn.func.helper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers the owner of each request id.
 */
public class RequestRegistry {
    private static final RequestRegistry INSTANCE = new RequestRegistry();
    private final Map<String, RequestOwner> owners = new ConcurrentHashMap<>();

    public static RequestRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String reqId, RequestOwner owner) {
        // ConcurrentHashMap rejects null keys and values, so nulls are skipped instead.
        if (reqId != null && owner != null) {
            owners.put(reqId, owner);
        }
    }

}
