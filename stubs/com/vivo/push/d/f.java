/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.d;

/** {@link d} for the turn-on task with the extra value. */
final class f extends d {

    f(e task) {
        super(task.b_3);
    }
}
