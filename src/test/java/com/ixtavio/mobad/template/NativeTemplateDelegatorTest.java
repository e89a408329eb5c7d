/*
 * Tests how NativeTemplateDelegator chooses between a normal and a bidding child ad for each
 * position, using the decision stored in DynamicDecisionManager. Each Factory records the child it
 * hands out and the listener the delegator gave it, so a test can fire child events and check
 * which ones reach the host listener. With no decision stored, the normal child loads and only its
 * events pass. With another decision, the normal child is destroyed, the bidding child loads from
 * then on, and the switch is reported as an "ad-decision" event. Without factories, load() fails
 * once through a TemplateAdapter.
 */
package com.ixtavio.mobad.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ixtavio.cmn.biz.monitor.util.ContextHolder;
import com.ixtavio.mobad.TrackedEvents;
import com.ixtavio.mobad.ad.AdFactory;
import com.ixtavio.mobad.ad.nativead.NativeTemplateAd;
import com.ixtavio.mobad.ad.nativead.NativeTemplateAdListener;
import com.ixtavio.mobad.core.ad.channel.ChannelIds;
import com.ixtavio.mobad.template.mixed.adapter.TemplateAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NativeTemplateDelegatorTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** One child ad per factory; it keeps the listener it was made with. */
    static class Factory implements AdFactory {
        /**
         * A recording proxy, so ad.named("load") counts the calls the delegator made on this
         * child.
         */
        final Recorder ad = new Recorder();
        NativeTemplateAdListener listener;

        @Override
        public NativeTemplateAd createNativeTemplateAd(Context c, com.ixtavio.mobad.ad.nativead.NativeAdParams p,
                                                       String posId, String posId2, NativeTemplateAdListener l) {
            // Keeping the listener lets a test raise events as this child would.
            listener = l;
            return ad.of(NativeTemplateAd.class);
        }
    }

    @Test
    public void decisionZeroLoadsNormalAdAndOnlyItsEventsPass() {
        Factory normal = new Factory(), bid = new Factory();
        Recorder host = new Recorder();
        NativeTemplateDelegator d = new NativeTemplateDelegator(ctx, "pos-normal",
                host.of(NativeTemplateAdListener.class), null, bid, normal);
        d.load("req", 1);
        assertEquals(1, normal.ad.named("load").size());
        assertTrue(bid.ad.calls.isEmpty());
        // The bidding factory was asked for a child, since its listener is set, but its events are
        // not passed on.
        bid.listener.onAdSuccess(Collections.emptyList());
        assertTrue(host.calls.isEmpty());
        normal.listener.onAdSuccess(Collections.emptyList());
        assertEquals(1, host.named("onAdSuccess").size());
    }

    @Test
    public void otherDecisionDropsNormalAdForBidding() {
        // Decisions are stored per position id on a shared instance, so each test uses its own id.
        DynamicDecisionManager.getInstance().setDecision("pos-bid", 3);
        Factory normal = new Factory(), bid = new Factory();
        Recorder host = new Recorder();
        NativeTemplateDelegator d = new NativeTemplateDelegator(ctx, "pos-bid",
                host.of(NativeTemplateAdListener.class), null, bid, normal);
        d.load("req", 1);
        assertEquals(1, normal.ad.named("destroy").size());
        assertEquals(1, bid.ad.named("load").size());
        normal.listener.onAdClick(null);
        bid.listener.onAdClick(null);
        assertEquals(1, host.named("onAdClick").size());
        // A second load goes to the bidding child again and never back to the normal one.
        d.load("req2", 1);
        assertEquals(2, bid.ad.named("load").size());
        assertEquals(0, normal.ad.named("load").size());
    }

    @Test
    public void switchToBiddingIsReported() throws InterruptedException {
        ContextHolder.setContext(ctx);
        DynamicDecisionManager.getInstance().setDecision("pos-report", 4);
        new NativeTemplateDelegator(ctx, "pos-report", new Recorder().of(NativeTemplateAdListener.class), null,
                new Factory(), new Factory()).load("req", 1);
        Map<String, Object> event = TrackedEvents.await("ad-decision", "adposId", "pos-report");
        assertNotNull(event);
        assertEquals("4", event.get("decision"));
    }

    @Test
    public void failedLoadNamesChannelToTemplateAdapterAndFailsOnce() {
        Recorder host = new Recorder();
        TemplateAdapter adapter = new TemplateAdapter(host.of(NativeTemplateAdListener.class));
        // With both factories null there is no child to load.
        NativeTemplateDelegator d = new NativeTemplateDelegator(ctx, "pos-none", adapter, null, null, null);
        assertEquals(-1, adapter.getFailedChannel());
        d.load("req", 1);
        // Before load the adapter reports -1; the failed load names the default channel.
        assertEquals(ChannelIds.DEFAULT, adapter.getFailedChannel());
        assertEquals(1, host.named("onAdFailed").size());
        d.destroy();
        // Nothing calls onAdClick on the host after destroy().
        assertNull(host.last("onAdClick"));
    }
}
