/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.restructure;

/** Runtime settings of the push client. */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final Config config = new Config();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public Config e() {
        return config;
    }

    public static final class Config {
        /** Package of the push core app that receives acks. */
        public String m() {
            return "com.vivo.pushservice";
        }
    }
}
