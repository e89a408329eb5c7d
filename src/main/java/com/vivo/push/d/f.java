package com.vivo.push.d;

/** {@link d} for the turn-on task with the extra value. */
final class f extends d {

    f(e task) {
        super(task.b_3);
    }
}
