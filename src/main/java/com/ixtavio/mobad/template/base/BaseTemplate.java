/*
 * Gives video templates a status lifecycle of init, started, stopped and destroyed around the
 * subclass's doStart, doStop and doDestroy, and forwards play progress, rewards, visibility and
 * errors to the host Callback. Each event map starts as a copy of the current ext params, so those
 * values travel with every report. Nothing is sent while no callback is set.
 */
package com.ixtavio.mobad.template.base;

import android.view.View;

import com.ixtavio.mobad.template.TemplateCallbacks;
import com.ixtavio.mobad.template.data.FeedDataWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the video templates: keeps the callback and the play status, and turns the subclass's
 * progress, reward and error reports into callback events.
 */
public abstract class BaseTemplate implements TemplateCallbacks {
    public static final int STATUS_INIT = 0;
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_STOPPED = 2;
    public static final int STATUS_DESTROYED = 8;

    protected final int templateId;
    protected TemplateCallbacks.Callback templateCallbacks;
    /**
     * Changes only through start, stop and destroy.
     */
    private int status = STATUS_INIT;
    private Map<String, String> extParams;

    public BaseTemplate(int templateId) {
        this.templateId = templateId;
    }

    @Override
    public void setCallback(TemplateCallbacks.Callback callback) {
        templateCallbacks = callback;
    }

    public abstract void bindData(FeedDataWrapper data);

    public abstract View getView();

    protected abstract boolean doStart();

    protected abstract boolean doStop();

    protected abstract void doDestroy();

    public int getStatus() {
        return status;
    }

    public void start() {
        // Status becomes started only when doStart returns true; a false return leaves init or
        // stopped, so start can be retried. Starting from stopped is allowed, so a template can
        // restart, but a destroyed one cannot.
        if (status != STATUS_DESTROYED && status != STATUS_STARTED && doStart()) {
            status = STATUS_STARTED;
        }
    }

    public void stop() {
        // Only a started template stops, and only if doStop returns true; stop from init or
        // stopped does nothing.
        if (status == STATUS_STARTED && doStop()) {
            status = STATUS_STOPPED;
        }
    }

    public void destroy() {
        if (status != STATUS_DESTROYED) {
            // Status is set before doDestroy, so a destroy or onClose re-entered during teardown
            // does nothing.
            status = STATUS_DESTROYED;
            doDestroy();
        }
    }

    /** The host closed the template. */
    @Override
    public void onClose() {
        // Closing is the same as destroying, so doDestroy runs at most once.
        destroy();
    }

    /** The host's page failed: reported as error 2. */
    @Override
    public void onError() {
        notifyError(2);
    }

    /** Extra values sent along with the next events; null clears them. */
    public void setExtParams(Map<String, String> params) {
        // The map is kept by reference and read at each event, so later changes the caller makes
        // to it show up in later events.
        extParams = params;
    }

    protected void notifyError(int code) {
        if (templateCallbacks != null) {
            Map<String, String> map = event();
            // "code" is added after the ext params and overrides one with the same key; e.g. with
            // params {code=9}, notifyError(2) sends code=2.
            map.put("code", String.valueOf(code));
            templateCallbacks.onError(map);
        }
    }

    protected void onFirstBind() {
    }

    /**
     * Calls onResume with the position widened to long.
     */
    protected void resumeProgress(int position, long duration) {
        if (templateCallbacks != null) {
            templateCallbacks.onResume(position, duration);
        }
    }

    protected void pauseProgress(int position, long duration) {
        if (templateCallbacks != null) {
            templateCallbacks.onPause(position, duration);
        }
    }

    protected void reportProgress(int position, long duration) {
        Map<String, String> map = event();
        // position and duration overwrite ext params with the same keys.
        map.put("position", String.valueOf(position));
        map.put("duration", String.valueOf(duration));
        send(EventType.PROGRESS, map);
    }

    protected void finishReward() {
        send(EventType.REWARD, event());
    }

    protected void reportVisibility(Map<String, String> info) {
        Map<String, String> map = event();
        // The visibility info is added after the ext params, so its keys win on a clash.
        map.putAll(info);
        send(EventType.VISIBILITY, map);
    }

    /**
     * A fresh map on every call, so callers can add keys without touching extParams.
     */
    private Map<String, String> event() {
        Map<String, String> map = new HashMap<>();
        if (extParams != null) {
            map.putAll(extParams);
        }
        return map;
    }

    private void send(EventType type, Map<String, String> map) {
        if (templateCallbacks != null) {
            templateCallbacks.onEvent(type, map);
        }
    }
}
