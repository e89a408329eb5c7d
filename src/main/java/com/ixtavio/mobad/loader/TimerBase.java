package com.ixtavio.mobad.loader;

/**
 * Base of the load timers.
 */
public abstract class TimerBase {
}
