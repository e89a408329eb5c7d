/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.d;

/** Body of a push switch request: client version, privacy consent and an optional extra value. */
final class g {
    final long a;
    final String b;
    final boolean c;

    g(String clientVersion, boolean privacyAgreed) {
        this(0L, clientVersion, privacyAgreed);
    }

    g(long extra, String clientVersion, boolean privacyAgreed) {
        this.a = extra;
        this.b = clientVersion;
        this.c = privacyAgreed;
    }
}
