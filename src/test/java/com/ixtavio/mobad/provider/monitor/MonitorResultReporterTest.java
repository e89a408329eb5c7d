/*
 * Checks that MonitorResultReporter.report turns a ReportEntity into a tracked event named
 * "lm-monitor-info". Numbers are sent as strings and the extra stat map as JSON, and the device
 * identifiers, the ouid status and the SDK version are filled in.
 */
package com.ixtavio.mobad.provider.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.robolectric.RuntimeEnvironment;

import com.ixtavio.cmn.biz.monitor.report.ReportEntity;
import com.ixtavio.mobad.TrackedEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MonitorResultReporterTest {

    @Test
    public void monitorResultIsSentAsEvent() throws Exception {
        ReportEntity entity = new ReportEntity();
        entity.setReportUrl("http://monitor.local/t");
        entity.setCode(3);
        entity.setHttpCode(500);
        entity.setExtStatMsg(Collections.singletonMap("k", "v"));
        MonitorResultReporter.report(RuntimeEnvironment.getApplication(), entity);
        // Looks up the event by its "url" value, which is the report URL set above.
        Map<String, Object> event = TrackedEvents.await("lm-monitor-info", "url", "http://monitor.local/t");
        assertEquals("3", event.get("retCode"));
        assertEquals("500", event.get("httpCode"));
        assertEquals("{\"k\":\"v\"}", event.get("statMsg"));
        assertEquals("1.1.0", event.get("sdkVersion"));
        assertFalse(event.get("ouId").toString().isEmpty());
        assertFalse(event.get("duId").toString().isEmpty());
        assertEquals("1", event.get("ouidStatus"));
    }
}
