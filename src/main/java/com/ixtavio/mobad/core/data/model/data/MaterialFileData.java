/*
 * Plain url and md5 pair for one material file; the fields are public and mutable, and the getters
 * return them unchanged.
 */
package com.ixtavio.mobad.core.data.model.data;

/**
 * A material file (video or image) with the md5 its cached copy is checked against.
 */
public class MaterialFileData {
    public String url;
    public String md5;

    public MaterialFileData(String url, String md5) {
        this.url = url;
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
