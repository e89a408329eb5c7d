package com.vivo.push;

/** A command between the push core and this client. */
public abstract class w {
    private final int type;

    protected w(int type) {
        this.type = type;
    }

    public final int b() {
        return type;
    }
}
