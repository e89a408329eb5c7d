/*
 * Callback interface with a single back method that takes one value.
 */
package com.meltezo.base.sdk.ad.callback;

/**
 * Callback with one value; the value may be null.
 */
public interface DCall<T> {
    void back(T t);
}
