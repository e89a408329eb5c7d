/*
 * A mutable record holding a url, an md5 and a free value.
 */
package com.ixtavio.mobad.template.data;

/**
 * A material reference: its url, md5 and a free value (e.g. the video url of a feed item).
 */
public class ExtraInfo {
    public String url;
    public String md5;
    public String value;
}
