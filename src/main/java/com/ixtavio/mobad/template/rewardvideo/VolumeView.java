/*
 * A BaseView holding two white TextViews: a hidden reward label and a sound toggle whose text
 * follows soundOn. bind sets the state from a play mode without notifying anyone. A tap flips the
 * state, redraws the text, then notifies the listener before the template callback. Both receivers
 * are read at tap time and may be null. showReward only shows the label; nothing here hides it
 * again.
 */
package com.ixtavio.mobad.template.rewardvideo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.template.TemplateCallbacks;
import com.ixtavio.mobad.template.cmn.baseview.BaseView;

/**
 * Sound switch plus a reward mark. Play mode 1 means sound on; a tap flips it and reports the new
 * volume (1 on, 0 off) to the listener and the click to the template callback.
 */
public class VolumeView extends BaseView {
    public interface Listener {
        void onVolumeChanged(int volume);
    }

    private final TextView soundView;
    private final TextView rewardView;
    private TemplateCallbacks.Callback callback;
    private Listener listener;
    /**
     * Starts false, so the sound-off text shows until bind or a tap changes it.
     */
    private boolean soundOn;

    public static VolumeView create(Context context) {
        return new VolumeView(context);
    }

    public VolumeView(Context context) {
        super(context);
        rewardView = new TextView(context);
        rewardView.setTextColor(Color.WHITE);
        rewardView.setText(R.string.opos_mobad_reward_got);
        rewardView.setVisibility(GONE);
        addView(rewardView);
        soundView = new TextView(context);
        soundView.setTextColor(Color.WHITE);
        addView(soundView);
        // Sets the first text while soundOn is still false.
        showSound();
        TouchClickListener.setTouchClickListener(soundView, new TouchClickListener() {
            @Override
            public void onClickAt(View view, int[] touchCoords) {
                // Flipped before notifying, so both receivers see the new value; going from on to
                // off sends volume 0 and soundOn false.
                soundOn = !soundOn;
                showSound();
                if (listener != null) {
                    listener.onVolumeChanged(soundOn ? 1 : 0);
                }
                if (callback != null) {
                    callback.onSoundClick(view, touchCoords, soundOn);
                }
            }
        });
    }

    public void setCallback(TemplateCallbacks.Callback callback) {
        this.callback = callback;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void bind(int playMode) {
        // Any mode other than 1, including 0 and negatives, means sound off.
        soundOn = playMode == 1;
        showSound();
    }

    public void showReward() {
        rewardView.setVisibility(VISIBLE);
    }

    private void showSound() {
        soundView.setText(soundOn ? R.string.opos_mobad_sound_on : R.string.opos_mobad_sound_off);
    }
}
