/* Stand-in for the protobuf wire runtime used by ProductInfo: only the members this app calls; not the real library. */
package com.heytap.nearx.protobuff.wire.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Internal {
    private Internal() {
    }

    public static <T> List<T> newMutableList() {
        return new ArrayList<>();
    }

    public static <T> List<T> immutableCopyOf(String name, List<T> list) {
        if (list == null) {
            throw new NullPointerException(name + " == null");
        }
        return Collections.unmodifiableList(new ArrayList<>(list));
    }

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
