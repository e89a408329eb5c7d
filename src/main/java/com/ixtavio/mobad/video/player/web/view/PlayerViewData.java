/*
 * Mutable holder of the url that show passes to every state listener.
 */
package com.ixtavio.mobad.video.player.web.view;

/**
 * Data of a player page: the url it shows.
 */
public class PlayerViewData {
    public String url;
}
