/*
 * Generic envelope read from JSON. Fields the answer omits keep Java defaults: code 0, msg and
 * result null.
 */
package com.meltezo.adv2.loader.convert;

/**
 * Envelope of the ad server's answers: status code, message and the payload in result.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T result;
}
