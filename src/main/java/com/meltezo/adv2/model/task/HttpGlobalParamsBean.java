/*
 * Plain data holder filled from the response; the fields are public and not checked, so result
 * stays null if the payload is absent.
 */
package com.meltezo.adv2.model.task;

/**
 * HTTP envelope of the global-params call: status code, message and the GlobalParamsBean payload.
 */
public class HttpGlobalParamsBean {
    public int code;
    public String msg;
    public GlobalParamsBean result;
}
