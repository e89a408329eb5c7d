/*
 * Checks ReportDispatcher.onRender in two modes. When given a listener, it hands the render data
 * to that listener. When the listener is null, it sends the report through tracking instead, and
 * the test reads it back with TrackedEvents by adposId. The listener puts every report type it
 * receives into one list.
 */
package com.ixtavio.mobad.core.report.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ixtavio.mobad.AdHost;
import com.ixtavio.mobad.TrackedEvents;
import com.ixtavio.mobad.core.data.model.entity.data.AdClickData;
import com.ixtavio.mobad.core.data.model.entity.data.AdCloseData;
import com.ixtavio.mobad.core.data.model.entity.data.AdExposeData;
import com.ixtavio.mobad.core.data.model.entity.data.AdFeedBackData;
import com.ixtavio.mobad.core.data.model.entity.data.AdProcessData;
import com.ixtavio.mobad.core.data.model.entity.data.AdRenderData;
import com.ixtavio.mobad.core.data.model.entity.report.AdReportParams;
import com.ixtavio.mobad.core.report.ReportListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportDispatcherTest {

    /**
     * The host returns the test application as its context and a launch config of 0.
     */
    private final AdHost host = new AdHost() {
        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public int getLaunchConfig() {
            return 0;
        }
    };

    @Test
    public void listenerTakesReportsElseTheyAreSent() throws Exception {
        List<Object> seen = new ArrayList<>();
        // Every callback records the data object it receives, so any dispatch of any report type
        // shows up in seen.
        ReportListener listener = new ReportListener() {
            @Override
            public void onRender(AdHost h, AdReportParams p, AdRenderData d) {
                seen.add(d);
            }

            @Override
            public void onExpose(AdHost h, AdReportParams p, AdExposeData d) {
                seen.add(d);
            }

            @Override
            public void onClick(AdHost h, AdReportParams p, AdClickData d) {
                seen.add(d);
            }

            @Override
            public void onProcess(AdHost h, AdReportParams p, AdProcessData d) {
                seen.add(d);
            }

            @Override
            public void onClose(AdHost h, AdReportParams p, AdCloseData d) {
                seen.add(d);
            }

            @Override
            public void onFeedBack(AdHost h, AdReportParams p, AdFeedBackData d) {
                seen.add(d);
            }
        };
        AdRenderData render = new AdRenderData();
        // The position id set here is the adposId that TrackedEvents later matches, and rsCode and
        // ret are the fields checked in the sent event.
        render.setPosId("dispatch-pos");
        render.rsCode = "10404";
        render.setRet("4");
        // The report params are null in both calls.
        ReportDispatcher.onRender(listener, host, null, render);
        assertEquals(1, seen.size());
        // The listener receives the same data instance, and exactly one callback fired.
        assertSame(render, seen.get(0));

        // With no listener, the same render data is sent as an ad-render event, and its rsCode and
        // ret arrive as the strings that were set.
        ReportDispatcher.onRender(null, host, null, render);
        Map<String, Object> sent = TrackedEvents.await("ad-render", "adposId", "dispatch-pos");
        assertEquals("10404", sent.get("rsCode"));
        assertEquals("4", sent.get("ret"));
    }
}
