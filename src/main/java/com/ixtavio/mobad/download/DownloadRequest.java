package com.ixtavio.mobad.download;

/**
 * A material file to download.
 */
public class DownloadRequest {
}
