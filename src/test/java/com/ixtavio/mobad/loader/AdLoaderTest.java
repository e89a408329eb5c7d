/*
 * Tests the AdLoader state machine through a subclass that reports results synchronously, so each
 * state change is visible right after loadData(), loadResource() or cancel() returns. The
 * assertions pin the numbers read from getState(): 1 when new, 3 after a data success, 4 after a
 * data failure, 6 after a resource success and 8 after cancel(). They also check that results
 * arriving after cancel(), and resource loads after a failed data load, reach no listener. A last
 * test checks that a LoadTimer report keeps all five recorded steps.
 */
package com.ixtavio.mobad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtavio.cmn.biz.monitor.util.StatCodec;
import com.ixtavio.mobad.core.data.model.data.AdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    private final List<String> events = new ArrayList<>();

    private final Loadable.LoadListener recorder = new Loadable.LoadListener() {
        @Override
        public void onLoadSucc(AdData adData) {
            events.add("succ");
        }

        @Override
        public void onLoadFail(AdData adData) {
            events.add("fail");
        }

        @Override
        public void onLoadResourceSucc(AdData adData) {
            events.add("resSucc");
        }

        @Override
        public void onLoadResourceFail(AdData adData) {
            events.add("resFail:" + adData.code);
        }
    };

    /** Loads data synchronously inside doLoadData, as a network cache hit would. */
    private class SyncLoader extends AdLoader {
        /**
         * Set by doCancel(), proving that cancel() reaches the subclass hook.
         */
        boolean cancelled;

        SyncLoader() {
            super(recorder);
        }

        @Override
        protected void doLoadData() {
            notifyLoadSucc(new AdData(0, "ok"));
        }

        @Override
        protected void doLoadResource() {
            notifyResourceSucc(new AdData(0, "ok"));
        }

        @Override
        protected void doCancel() {
            cancelled = true;
        }
    }

    @Test
    public void loadsDataThenResourcesThenCancels() {
        SyncLoader loader = new SyncLoader();
        assertEquals(1, loader.getState());
        loader.loadData();
        assertEquals(3, loader.getState());
        loader.loadResource();
        assertEquals(6, loader.getState());
        loader.cancel();
        assertEquals(8, loader.getState());
        assertTrue(loader.cancelled);
        assertEquals(List.of("succ", "resSucc"), events);
    }

    @Test
    public void cancelledLoaderIgnoresLateResults() {
        SyncLoader loader = new SyncLoader();
        loader.cancel();
        loader.loadData();
        // notifyLoadFail returns false once the loader is cancelled, and the state stays 8.
        assertFalse(loader.notifyLoadFail(new AdData(1, "late")));
        assertEquals(8, loader.getState());
        assertTrue(events.isEmpty());
    }

    @Test
    public void resourceLoadAfterFailedDataIsRefused() {
        // Anonymous subclass whose data load fails with code 2, which leaves the loader in state
        // 4.
        AdLoader loader = new SyncLoader() {
            @Override
            protected void doLoadData() {
                notifyLoadFail(new AdData(2, "no ad"));
            }
        };
        loader.loadData();
        assertEquals(4, loader.getState());
        // Refused: the state stays 4 and no resource event is recorded.
        loader.loadResource();
        assertEquals(4, loader.getState());
        assertEquals(List.of("fail"), events);
    }

    @Test
    public void loadTimerKeepsEveryStep() {
        // Each recordStep call returns the timer, so the five steps chain; StatCodec.decodeMap
        // turns the report back into a map with one entry per step.
        Map<String, String> steps = StatCodec.decodeMap(new LoadTimer().recordStepA().recordStepB()
                .recordStepC().recordStepD().recordStepE().getReport());
        assertEquals(5, steps.size());
    }
}
