package com.velvidex.sdk.bugly.free;

public final class R {
    private R() {}
}
