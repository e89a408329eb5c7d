/*
 * The constructor is private, so no instance is ever made; only the class itself can serve as the
 * lock.
 */
package com.ixtavio.mobad.video.player.template;

/**
 * Monitor guarding the creation of the template ad manager.
 */
final class TemplateAdLock {
    private TemplateAdLock() {
    }
}
