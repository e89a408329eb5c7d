/*
 * Names the issuer of a request; the name is fixed at construction.
 */
package com.ixtavio.mobad.cmn.func.helper;

/**
 * Who issued an ad request (recorded in {@link RequestRegistry}).
 */
public class RequestOwner {
    private final String name;

    public RequestOwner(String name) {
        this.name = name;
    }

}
