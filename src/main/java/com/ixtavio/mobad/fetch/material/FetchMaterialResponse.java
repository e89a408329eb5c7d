/*
 * Material response that gathers download responses under string keys.
 */
package com.ixtavio.mobad.fetch.material;

import com.ixtavio.mobad.download.DownloadResponse;

import java.util.concurrent.ConcurrentHashMap;

public class FetchMaterialResponse extends MaterialBase {

    /**
     * Starts empty so putDownloadResponse works at once; a repeated key replaces the earlier
     * response, and the concurrent map takes puts from several threads.
     */
    private ConcurrentHashMap<String, DownloadResponse> downloadResponses = new ConcurrentHashMap<>();

    public ConcurrentHashMap<String, DownloadResponse> getDownloadResponses() {
        return this.downloadResponses;
    }

    public void putDownloadResponse(String key, DownloadResponse downloadResponse) {
        this.downloadResponses.put(key, downloadResponse);
    }

    @Override
    public String toString() {
        return "FetchMaterialResponse{" +
                "downloadResponseMap=" + downloadResponses +
                '}';
    }
}
