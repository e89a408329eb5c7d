/*
 * The contract between a template and its host. The host sets a Callback and signals close or a
 * page error. The template reports clicks, gestures, play progress, errors and typed events back
 * through that Callback. EventType and Status tag the string-map payloads of onEvent and
 * onStatusChange.
 */
package com.ixtavio.mobad.template;

import android.view.View;

import com.ixtavio.mobad.template.action.event.ClickEvent;

import java.util.Map;

/**
 * A template as its host sees it, and the callback through which the template reports back.
 */
public interface TemplateCallbacks {

    void setCallback(Callback callback);

    void onClose();

    void onError();

    /**
     * BaseTemplate sends PROGRESS, REWARD and VISIBILITY through onEvent, each with a map that
     * starts from its ext params.
     */
    enum EventType {
        FEED_ITEM_EXPOSE,
        PROGRESS,
        REWARD,
        VISIBILITY
    }

    enum Status {
        E_COMMERCE_DIALOG_SHOW,
        E_COMMERCE_DIALOG_CLOSE
    }

    interface Callback {
        void onClick(int type, int[] pos);

        void onClick(ClickEvent event);

        void onMockEventIntercepted(View view, int clickMockEvent, boolean disAllowClick);

        /**
         * BaseTemplate fills this map with its ext params plus a "code" entry.
         */
        void onError(Map<String, String> extra);

        void onEvent(EventType type, Map<String, String> extra);

        void onInteraction(int type, int[] ints);

        /**
         * BaseTemplate's pauseProgress and resumeProgress pass the play position and duration here
         * unchanged.
         */
        void onPause(long playPosition, long duration);

        void onResume(long playPosition, long duration);

        void onFeedBackClick(View view, int[] ints);

        void onSoundClick(View view, int[] ints, boolean isSwitch);

        void onVIPClick(View view, int[] ints);

        void onStatusChange(Status status, Map<String, String> map);

        void onShake(int[] ints);

        void onVideoClick(View view, int[] ints);

        void onButtonClick(View view, int[] ints);

        void onNonButtonClick(View view, int[] ints);

        void onFloatLayerNonButtonClick(View view, int[] ints);

        void onFloatLayerButtonClick(View view, int[] ints);

        void onFloatLayerShake(int[] ints);
    }
}
