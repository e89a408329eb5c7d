package com.oplus.tblplayer.processor;

/** A pair of frames to be blended: the cached previous frame and the next input frame. */
public class FramePair {

    /**
     * MotionBlurEffect puts the cached frame in first and the new input in second.
     */
    public TimedFrame first;
    public TimedFrame second;

    public FramePair(TimedFrame first, TimedFrame second) {
        this.first = first;
        this.second = second;
    }
}
