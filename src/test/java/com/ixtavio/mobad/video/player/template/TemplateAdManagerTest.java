/*
 * Tests that the template manager singleton picks a template class from the material's templateId
 * and passes on the callback it is given. Id 2007 yields a RewardVideoFeedsTemplate and id 8
 * another template. Binding null data to the plain template reports an error through the same
 * recorded callback.
 */
package com.ixtavio.mobad.video.player.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.template.Recorder;
import com.ixtavio.mobad.template.TemplateCallbacks;
import com.ixtavio.mobad.template.base.BaseTemplate;
import com.ixtavio.mobad.template.rewardvideo.RewardVideoFeedsTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateAdManagerTest {

    @Test
    public void templateIdPicksSpecialOrDefaultTemplateWithCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One Recorder backs the callbacks of both templates, so last("onError") reads whichever
        // call came most recently.
        Recorder callback = new Recorder();
        MaterialData material = new MaterialData();
        material.templateId = 2007;
        TemplateCallbacks special = TemplateAdManager.getInstance().createTemplateAd(activity, material,
                callback.of(TemplateCallbacks.Callback.class));
        assertTrue(special instanceof RewardVideoFeedsTemplate);
        material.templateId = 8;
        TemplateCallbacks plain = TemplateAdManager.getInstance().createTemplateAd(activity, material,
                callback.of(TemplateCallbacks.Callback.class));
        assertFalse(plain instanceof RewardVideoFeedsTemplate);
        ((BaseTemplate) plain).bindData(null);
        // The second argument of onError is a map whose "code" entry is the string "1", not an
        // integer.
        assertEquals("1", ((java.util.Map<?, ?>) callback.last("onError")[1]).get("code"));
    }
}
