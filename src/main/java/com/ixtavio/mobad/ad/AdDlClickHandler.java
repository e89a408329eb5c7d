/*
 * Receives a download click's details as a raw, untyped Map.
 */
package com.ixtavio.mobad.ad;

import java.util.Map;

/**
 * A listener that also handles download-button clicks itself.
 */
public interface AdDlClickHandler {
    void handleDlClick(Map clickInfo);
}
