package com.ixtavio.cmn.biz.monitor;

/** Listener type accepted by {@code MonitorManagerImpl.init(Context, MonitorListener)}. */
public interface MonitorListener {
}
