/*
 * Robolectric tests for the monitor-link pipeline. MonitorManagerImpl sends a link over HTTP,
 * ReportManager passes results to listeners and to TrackApi events, failed links are cached in
 * SQLite and resent by MonitorCacheSender, and older databases are migrated or upgraded. Each test
 * clears the singletons' static instances and registers a fresh listener. TrackApi's recorded
 * events are not cleared, so lookups filter by the URL of the test's own server.
 */
package com.ixtavio.cmn.biz.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixtavio.cmn.biz.monitor.cache.CacheDbHelper;
import com.ixtavio.cmn.biz.monitor.cache.CacheDbHelper2;
import com.ixtavio.cmn.biz.monitor.cache.CacheDbManager;
import com.ixtavio.cmn.biz.monitor.cache.MonitorCacheSender;
import com.ixtavio.cmn.biz.monitor.cache.MonitorEntity;
import com.ixtavio.cmn.biz.monitor.manager.MonitorManagerImpl;
import com.ixtavio.cmn.biz.monitor.report.InnerOBusReporter;
import com.ixtavio.cmn.biz.monitor.report.ReportManager;
import com.ixtavio.cmn.biz.monitor.report.ServerControlOBusReporter;
import com.ixtavio.cmn.biz.monitor.report.ReportEntity;
import com.ixtavio.cmn.biz.monitor.report.ReportListener;
import com.ixtavio.cmn.biz.monitor.report.ReportSender;
import com.oplus.nearx.track.TrackApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    private Context ctx;
    private MockWebServer server;
    /**
     * Lock-free lists, because callbacks arrive on worker threads while the test thread polls
     * their sizes.
     */
    private final List<ReportEntity> failed = new CopyOnWriteArrayList<>();
    private final List<ReportEntity> succeeded = new CopyOnWriteArrayList<>();

    /**
     * Sets a static field to null, so the next getInstance builds a new object.
     */
    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Polls up to 250 times, 20 ms apart, for about 5 seconds, then asserts.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Each tracked event is an Object[] with the event id at index 1 and a map of fields at index
     * 2. URLs are matched by prefix because the reported URL may carry extra query parameters such
     * as mix_in.
     */
    private static List<Object[]> events(String eventId, String url) {
        List<Object[]> out = new CopyOnWriteArrayList<>();
        for (Object[] e : TrackApi.getInstance(0L).getTrackedEvents()) {
            Object eventUrl = ((Map<?, ?>) e[2]).get("url");
            if (eventId.equals(e[1]) && eventUrl != null && eventUrl.toString().startsWith(url)) {
                out.add(e);
            }
        }
        return out;
    }

    @Before
    public void setUp() throws Exception {
        // The singleton field is named sInstance in these classes and instance in the report
        // classes.
        for (Class<?> c : new Class<?>[]{CacheDbManager.class, CacheDbHelper.class, CacheDbHelper2.class, MonitorCacheSender.class}) {
            reset(c, "sInstance");
        }
        for (Class<?> c : new Class<?>[]{ReportManager.class, InnerOBusReporter.class, ServerControlOBusReporter.class}) {
            reset(c, "instance");
        }
        ctx = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        // The tag "biz" matches the report type set in event() and the bizType of hand-built
        // entities, so every result in these tests reaches this listener.
        ReportManager.getInstance().addReportListener(new ReportListener() {
            @Override
            public String getTag() {
                return "biz";
            }

            @Override
            public void onFailed(ReportEntity entity) {
                failed.add(entity);
            }

            @Override
            public void onSuccess(ReportEntity entity) {
                succeeded.add(entity);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private MonitorEvent.Builder event() {
        return new MonitorEvent.Builder().setReportType("biz").setAsyncNet(true);
    }

    @Test
    public void reportSendsBuiltUrlAndFansOutSuccess() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        MonitorManagerImpl manager = new MonitorManagerImpl();
        manager.init(ctx);
        String url = server.url("/s").toString();
        // $os$ and $pkg$ are placeholders that are expected to be filled in before the request is
        // sent.
        manager.report(ctx, url + "?os=$os$&pkg=$pkg$", event().build());

        waitUntil(() -> succeeded.size() == 1);
        ReportEntity re = succeeded.get(0);
        assertEquals(0, re.getCode());
        assertEquals(200, re.getHttpCode());
        assertEquals("monitor url report success", re.getMsg());
        // The expected path has "android" and the package name in place of the placeholders, plus
        // an appended mix_in parameter with digits, which the regex strips before comparing.
        assertEquals("/s?os=android&pkg=" + ctx.getPackageName(), server.takeRequest().getPath().replaceAll("&mix_in=\\d+", ""));
        // One success produces exactly one inner-success event and one ad_monitor_info event for
        // this URL. Both appear asynchronously.
        waitUntil(() -> events("ca_sdk_monitor_inner_suc", url).size() == 1 && events("ad_monitor_info", url).size() == 1);
        assertEquals("0", ((Map<?, ?>) events("ca_sdk_monitor_inner_suc", url).get(0)[2]).get("retCode"));
    }

    @Test
    public void expiredLinkIsNotSentAndHttpFailureIsCachedForRetry() throws Exception {
        List<String> expired = new CopyOnWriteArrayList<>();
        MonitorManagerImpl manager = new MonitorManagerImpl();
        // A custom ReportSender records the first argument of each call to it.
        manager.init(ctx, new ReportSender() {
            @Override
            public void report(String eventTraceId, long expireTime, Map<String, String> extentMap, Map<String, String> resultReportParams) {
                expired.add(eventTraceId);
            }
        });
        // The expire time is one second in the past.
        manager.report(ctx, server.url("/e").toString(), event().setExpireTime(System.currentTimeMillis() - 1000).build());
        waitUntil(() -> failed.size() == 1);
        // An expired link fails with code 2, never reaches the server, and is passed to the
        // sender, whose first argument is expected to be the URL.
        assertEquals(2, failed.get(0).getCode());
        assertEquals(0, server.getRequestCount());
        assertEquals(Collections.singletonList(server.url("/e").toString()), expired);

        // A 500 answer to a link marked needRetry fails with code 3 and httpCode 500. The link is
        // cached as one row, written asynchronously.
        server.enqueue(new MockResponse().setResponseCode(500));
        manager.report(ctx, server.url("/f").toString(),
                event().setInnerParams(Collections.singletonMap("needRetry", "true")).build());
        waitUntil(() -> failed.size() == 2);
        assertEquals(3, failed.get(1).getCode());
        assertEquals(500, failed.get(1).getHttpCode());
        waitUntil(() -> CacheDbManager.getInstance(ctx).queryCount() == 1);
    }

    @Test
    public void mixInUrlWithEmptyAnswerFailsCheck() throws Exception {
        server.enqueue(new MockResponse().setBody(""));
        MonitorManagerImpl manager = new MonitorManagerImpl();
        manager.init(ctx);
        // The URL already has mix_in=7, so the empty body fails the check with code 8.
        manager.report(ctx, server.url("/m").toString() + "?mix_in=7", event().build());
        waitUntil(() -> failed.size() == 1);
        assertEquals(8, failed.get(0).getCode());
        assertEquals("check mix in data failed", failed.get(0).getMsg());
    }

    /**
     * Builds a cached row that is due now: its next retry time is one second past, and it stays
     * valid 3,600,000 ms, one hour, ahead. Its bizType makes results reach the listener.
     */
    private MonitorEntity dueEntity(String url, boolean needCheckCode) {
        MonitorEntity me = new MonitorEntity();
        me.setUrl(url);
        me.setNeedRetry(true);
        me.setNeedCheckCode(needCheckCode);
        me.setRetryCount(1);
        me.setNextRetryTime(System.currentTimeMillis() - 1000);
        me.setRetryValidTime(System.currentTimeMillis() + 3600000);
        me.getExtInfo().setBizType("biz");
        me.getExtInfo().setNeedUploadSendTrackStatus(true);
        return me;
    }

    @Test
    public void resendDeletesSentRowsAndReschedulesFailedCheck() throws Exception {
        MonitorCacheSender sender = MonitorCacheSender.getInstance();
        // init is called before scheduleResend.
        sender.init(ctx);
        CacheDbManager db = CacheDbManager.getInstance(ctx);
        server.enqueue(new MockResponse().setBody("data"));
        db.addMonitor(dueEntity(server.url("/r1").toString(), true));
        sender.scheduleResend();
        // The body "data" passes the code check. The row is deleted and success is reported with
        // the retry message.
        waitUntil(() -> succeeded.size() == 1 && db.queryCount() == 0);
        assertEquals("monitor url retry report success", succeeded.get(0).getMsg());

        reset(MonitorCacheSender.class, "sInstance");
        MonitorCacheSender sender2 = MonitorCacheSender.getInstance();
        sender2.init(ctx);
        // The SharedPreferences file named package + ".opos_monitor" is cleared, so nothing the
        // first round stored there affects the second.
        ctx.getSharedPreferences(ctx.getPackageName() + ".opos_monitor", 0).edit().clear().commit();
        // An empty body fails the check with code 8. The row is kept but not returned by
        // queryRandomList, because its retry was rescheduled, and retryCount goes from 1 to 2.
        server.enqueue(new MockResponse().setBody(""));
        db.addMonitor(dueEntity(server.url("/r2").toString(), true));
        sender2.scheduleResend();
        waitUntil(() -> failed.size() == 1);
        assertEquals(8, failed.get(0).getCode());
        assertEquals(1, db.queryCount());
        assertTrue(db.queryRandomList(5).isEmpty());
        Cursor c = CacheDbHelper.getInstance(ctx).getDatabase().rawQuery("select retryCount from monitor_cache", null);
        assertTrue(c.moveToFirst());
        assertEquals(2, c.getInt(0));
        c.close();
    }

    @Test
    public void firstOpenMigratesLegacyRows() throws Exception {
        // The old layout stores only monitorUrl and createTime.
        SQLiteDatabase legacy = CacheDbHelper2.getInstance(ctx).getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("monitorUrl", "http://m.test/old?a=1");
        v.put("createTime", System.currentTimeMillis() - 1000);
        legacy.insert("monitor_cache", null, v);
        // 8 * 24 * 3600 * 1000 = 691,200,000 ms, so the second row is eight days old.
        v.put("createTime", System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        legacy.insert("monitor_cache", null, v);

        // Getting the manager is expected to start migration on its own, and the migration
        // finishes asynchronously.
        CacheDbManager db = CacheDbManager.getInstance(ctx);
        // Only the recent row is migrated. Its URL already has a query, so "&mix_in=" is appended,
        // and it gets retryCount 1 and needCheckCode 1.
        waitUntil(() -> db.queryCount() == 1);
        Cursor c = CacheDbHelper.getInstance(ctx).getDatabase().rawQuery("select url, retryCount, needCheckCode from monitor_cache", null);
        assertTrue(c.moveToFirst());
        assertTrue(c.getString(0).startsWith("http://m.test/old?a=1&mix_in="));
        assertEquals(1, c.getInt(1));
        assertEquals(1, c.getInt(2));
        c.close();
    }

    @Test
    public void upgradeFromVersionOneAddsColumns() {
        // The file name must be the one CacheDbHelper opens, so that it finds the version-1
        // schema.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("opos_monitor_cache_v2.db"), null);
        old.execSQL("create table monitor_cache (id integer primary key autoincrement, url text, validTime long, nextRetryTime long, retryCount integer, needCheckCode integer)");
        old.setVersion(1);
        old.close();
        // Opening through CacheDbHelper is expected to upgrade the table with the two new columns.
        SQLiteDatabase db = CacheDbHelper.getInstance(ctx).getDatabase();
        assertTrue(CacheDbHelper.isFieldExist(db, "monitor_cache", "needReportFailed"));
        assertTrue(CacheDbHelper.isFieldExist(db, "monitor_cache", "extInfo"));
    }

    @Test
    public void serverControlSkippedForBizStatReportType() throws Exception {
        // nanoTime makes the URL unique, since events recorded by earlier tests stay in TrackApi.
        String url = "http://fanout.test/" + System.nanoTime();
        ReportEntity re = new ReportEntity();
        re.setReportUrl(url);
        re.setCode(3);
        re.setBizType("biz");
        Map<String, String> params = new HashMap<>();
        // bizStatReportType "1" is what the test expects to suppress the ad_monitor_info event.
        params.put("bizStatReportType", "1");
        re.setReportParams(params);
        ReportManager.getInstance().reportFailed(ctx, true, re);
        // The inner-failed event is still recorded and the listener is called once. Only
        // ad_monitor_info is left out.
        waitUntil(() -> events("ca_sdk_monitor_inner_failed", url).size() == 1);
        assertEquals(1, failed.size());
        assertEquals(0, events("ad_monitor_info", url).size());
    }
}
