/*
 * Guards an integer state with a table of allowed moves that is built once through Builder. Every
 * move is checked against the target set of the current state, and refused moves are logged at
 * debug level. All reads and moves hold the object's lock, except that moveToWithAction runs its
 * action after releasing it.
 */
package com.ixtavio.mobad.state;

import com.ixtavio.cmn.an.log.AdLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * A thread-safe state machine with a fixed set of allowed moves. Each move returns the state after
 * the attempt: the target when the move was allowed, else the unchanged state.
 */
public class StateMachine {

    private final String tag;
    /**
     * This is the Builder's own map, not a copy, so calling addTransitions on the same Builder
     * after build also changes this machine's table.
     */
    private final Map<Integer, Set<Integer>> transitions;
    private int state;

    private StateMachine(Builder builder) {
        this.tag = builder.tag;
        this.transitions = builder.transitions;
        this.state = builder.initialState;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized int moveTo(int to) {
        tryMove(to);
        return state;
    }

    private synchronized boolean tryMove(int to) {
        // A state with no entry allows no moves and is therefore terminal; moving to the current
        // state succeeds only if the table lists that state as its own target.
        Set<Integer> allowed = transitions.get(state);
        if (allowed != null && allowed.contains(to)) {
            state = to;
            return true;
        }
        AdLog.debug(tag, "move refused ", state, "->", to);
        return false;
    }

    /**
     * Moves only when the machine is in {@code from}.
     */
    public synchronized int moveFromTo(int from, int to) {
        // The check and the move happen under one hold of the lock, so no other thread can move
        // the machine in between; e.g. in state 3, moveFromTo(2, 4) returns 3 unchanged.
        return state == from ? moveTo(to) : state;
    }

    /**
     * Moves, then runs the action outside the lock; returns the target it moved to (not a re-read,
     * since the action may move the machine on).
     */
    public int moveToWithAction(int to, Callable<Boolean> action) {
        int result;
        // Only the check and the move are locked; the action runs without the lock, so it can call
        // back into the machine. A refused move returns the current state and skips the action.
        synchronized (this) {
            if (!tryMove(to)) {
                return state;
            }
            result = to;
        }
        // Exceptions from the action are logged and swallowed; the move is not undone, and the
        // action's Boolean result is ignored.
        if (action != null) {
            try {
                action.call();
            } catch (Exception e) {
                AdLog.warn(tag, "action failed", e);
            }
        }
        return result;
    }

    public static class Builder {
        private final int initialState;
        private final Map<Integer, Set<Integer>> transitions = new HashMap<>();
        private String tag = "StateMachine";

        public Builder(int initialState) {
            this.initialState = initialState;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Repeated calls for the same from merge into one set, and duplicate targets collapse. A
         * call with no targets still registers from with an empty set, which leaves it terminal.
         */
        public Builder addTransitions(int from, int... to) {
            Set<Integer> set = transitions.get(from);
            if (set == null) {
                set = new HashSet<>();
                transitions.put(from, set);
            }
            for (int t : to) {
                set.add(t);
            }
            return this;
        }

        public StateMachine build() {
            return new StateMachine(this);
        }
    }
}
