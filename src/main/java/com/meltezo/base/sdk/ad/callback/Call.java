/*
 * Plain callback with no argument and no result; implementers act in back().
 */
package com.meltezo.base.sdk.ad.callback;

public interface Call {
    void back();
}
