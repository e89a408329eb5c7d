/*
 * Material request carrying a map of download requests keyed by string.
 */
package com.ixtavio.mobad.fetch.material;

import com.ixtavio.mobad.download.DownloadRequest;

import java.util.concurrent.ConcurrentHashMap;

public class FetchMaterialRequest extends MaterialBase {
    /**
     * Stays null until setDownloadRequests is called; the setter stores the caller's map as given,
     * so later changes to that map show here.
     */
    private ConcurrentHashMap<String, DownloadRequest> downloadRequests;

    public ConcurrentHashMap<String, DownloadRequest> getDownloadRequests() {
        return this.downloadRequests;
    }

    public void setDownloadRequests(ConcurrentHashMap<String, DownloadRequest> downloadRequests) {
        this.downloadRequests = downloadRequests;
    }

    @Override
    public String toString() {
        return "FetchMaterialRequest{" +
                "downloadRequestMap=" + downloadRequests +
                '}';
    }
}
