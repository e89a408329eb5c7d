/*
 * Calls into the vivo push SDK from inside its own package: the client's turnOnPush state checks,
 * the request callbacks of com.vivo.push.e.d, and runs of p built over a RemoteNotificationInfo.
 * Answers come on other threads or the main looper, so tests poll with waitFor or idle the looper.
 * Acks are found by filtering the shadow's sent broadcasts for ACTION_CORE.
 */
package com.vivo.push.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.b.m;
import com.vivo.push.model.RemoteNotificationContent;
import com.vivo.push.model.RemoteNotificationInfo;
import com.vivo.push.n;
import com.vivo.push.restructure.request.IPushRequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VivoPushInternalsTest {

    /**
     * Polls up to 250 times at 20 ms, about five seconds, then asserts, so a timeout fails showing
     * the actual size.
     */
    private static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 250 && list.size() < size; i++) {
            Thread.sleep(20);
        }
        assertEquals(size, list.size());
    }

    @Test
    public void turnOnPushChecksStateThenAsksCore() {
        Application app = RuntimeEnvironment.getApplication();
        PushClient client = PushClient.getInstance(app);
        List<Integer> states = new ArrayList<>();
        // Without the privacy agreement, the next turnOnPush answers STATE_NOT_INITIALIZED;
        // initializing again with it gives STATE_OK.
        client.initialize(new PushConfig.Builder().agreePrivacyStatement(false).build());
        client.turnOnPush(states::add);
        client.initialize(new PushConfig.Builder().agreePrivacyStatement(true).build());
        client.turnOnPush(states::add);
        // Idling runs what was posted to the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(PushClient.STATE_NOT_INITIALIZED, PushClient.STATE_OK), states);
    }

    @Test
    public void profileIdsAddDeleteAndDeleteAll() throws Exception {
        // Copy-on-write, because the callbacks add from other threads while waitFor reads the
        // size.
        List<Object> answers = new CopyOnWriteArrayList<>();
        IPushRequestCallback<Integer> cb = new IPushRequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                answers.add(count);
            }

            @Override
            public void onError(int code) {
                answers.add("error " + code);
            }
        };
        com.vivo.push.e.d ids = com.vivo.push.e.d.a();
        ids.a("p1", cb);
        // Each call is awaited before the next, so the answers line up with the calls.
        waitFor(answers, 1);
        ids.b("p2", cb);
        waitFor(answers, 2);
        ids.a(cb);
        waitFor(answers, 3);
        // Expected in call order: 1 for the first id, CODE_UNKNOWN_ID for "p2", which was never
        // passed before, and 0 for the last call.
        assertEquals(List.of(1, "error " + com.vivo.push.e.d.CODE_UNKNOWN_ID, 0), answers);
    }

    private static List<Intent> acks(Application app) {
        List<Intent> out = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (com.vivo.push.a.a.ACTION_CORE.equals(i.getAction())) {
                out.add(i);
            }
        }
        return out;
    }

    @Test
    public void extensionNotificationIsCheckedAndAckedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        n.a().a(app);
        RemoteNotificationInfo info = new RemoteNotificationInfo(7, new RemoteNotificationContent("t", "b"));

        p noService = new p(new m(1, app.getPackageName(), false, info, 100, 1));
        noService.run();
        // With no function handed to a() first, run() leaves c() at 2814; the single ack at the
        // end shows that none of the first three cases sent one.
        assertEquals(2814, noService.c());

        p otherApp = new p(new m(2, "com.other", false, info, 100, 1));
        otherApp.a((ctx, i) -> null);
        otherApp.run();
        // A foreign package gives 1021 even with a function set.
        assertEquals(1021, otherApp.c());

        p noInfo = new p(new m(3, "com.other", true, null, 100, 1));
        noInfo.a((ctx, i) -> null);
        noInfo.run();
        // A null info, with the flag true, gives 2815.
        assertEquals(2815, noInfo.c());

        p task = new p(new m(4, app.getPackageName(), false, info, 100, 1));
        task.a((ctx, i) -> new RemoteNotificationContent("shaped", i.getContent().getBody()));
        task.run();
        for (int i = 0; i < 250 && acks(app).isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Once an ack appears, the extra 300 ms lets any second ack arrive, so a count of one
        // means the notification was acked once.
        Thread.sleep(300);
        List<Intent> acks = acks(app);
        assertEquals(1, acks.size());
        assertEquals(4L, acks.get(0).getLongExtra("id", 0));
        assertFalse(acks.get(0).getStringExtra("title").isEmpty());
        assertTrue(n.a().b().contains("4"));
        assertEquals(-1, task.c());
    }
}
