/*
 * Non-instantiable holder of channel id constants; the private constructor stops any instances.
 */
package com.ixtavio.mobad.core.ad.channel;

/**
 * Channel ids of ad sources; 1001 is the normal (non-bidding) template channel.
 */
public final class ChannelIds {
    /** The bidding channel. */
    public static final int DEFAULT = 1000;

    private ChannelIds() {
    }
}
