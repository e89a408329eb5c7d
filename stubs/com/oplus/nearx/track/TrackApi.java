/*
 * Keeps one instance per app id in a static map. init throws until staticInitIfUninitialized has
 * stored an application, and track records nothing and returns false until init has stored a
 * config.
 */
package com.oplus.nearx.track;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the OBus tracking SDK: only the members this app calls; not the real library.
 * Nothing is uploaded: each tracked event is kept in memory ({@link #getTrackedEvents()}).
 */
public final class TrackApi {
    private static final Map<Long, TrackApi> INSTANCES = new HashMap<>();
    private static volatile Application application;

    private final long appId;
    private volatile Config config;
    private final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());

    private TrackApi(long appId) {
        this.appId = appId;
    }

    public static synchronized void staticInitIfUninitialized(Application app, StaticConfig staticConfig) {
        if (app == null) {
            throw new IllegalArgumentException("application is null");
        }
        if (application == null) {
            application = app;
        }
    }

    public static synchronized TrackApi getInstance(long appId) {
        TrackApi api = INSTANCES.get(appId);
        if (api == null) {
            api = new TrackApi(appId);
            INSTANCES.put(appId, api);
        }
        return api;
    }

    public void init(Config config) {
        if (application == null) {
            throw new IllegalStateException("staticInit first");
        }
        this.config = config;
    }

    /** Keeps {eventGroup, eventId, data} when init has run; false otherwise. */
    public boolean track(String eventGroup, String eventId, Map<String, Object> data) {
        if (config == null) {
            return false;
        }
        events.add(new Object[]{eventGroup, eventId, data});
        return true;
    }

    public long getAppId() {
        return appId;
    }

    /** Test hook: the events tracked so far, each {eventGroup, eventId, data}. */
    public List<Object[]> getTrackedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static final class StaticConfig {
        private final String region;

        StaticConfig(String region) {
            this.region = region;
        }

        public String getRegion() {
            return region;
        }

        public static final class Builder {
            private final String region;

            public Builder(String region) {
                this.region = region;
            }

            public StaticConfig build() {
                return new StaticConfig(region);
            }
        }
    }

    public static final class Config {
        private final String appKey;
        private final String appSecret;

        Config(String appKey, String appSecret) {
            this.appKey = appKey;
            this.appSecret = appSecret;
        }

        public static final class Builder {
            private final String appKey;
            private final String appSecret;

            public Builder(String appKey, String appSecret) {
                this.appKey = appKey;
                this.appSecret = appSecret;
            }

            public Config build() {
                return new Config(appKey, appSecret);
            }
        }
    }
}
