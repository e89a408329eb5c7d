/*
 * Makes ids from random UUIDs with the dashes removed, so each one is 32 characters long.
 */
package com.ixtavio.cmn.util;

import java.util.UUID;

public final class IdGenerator {
    private IdGenerator() {
    }

    /** A new random id (32 hex digits). */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
