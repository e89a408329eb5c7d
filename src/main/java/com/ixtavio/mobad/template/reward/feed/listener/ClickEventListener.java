/*
 * Receives ClickEvent objects from the reward feed items.
 */
package com.ixtavio.mobad.template.reward.feed.listener;

import com.ixtavio.mobad.template.action.event.ClickEvent;

public interface ClickEventListener {
    void onClick(ClickEvent event);
}
