package com.ixtavio.mobad.download;

/**
 * Outcome of a {@link DownloadRequest}.
 */
public class DownloadResponse {
}
