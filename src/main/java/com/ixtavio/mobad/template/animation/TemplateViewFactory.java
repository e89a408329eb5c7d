/*
 * Picks the view for breath or splash ads by animation type. SLIDE_UP gets SlideUpBreathView or
 * SlideUpSplashView, the only views given supportSwipeUp. Every other type, NONE included, gets
 * BreathTemplateView or SplashTemplateView2, which handle that type themselves.
 */
package com.ixtavio.mobad.template.animation;

import android.content.Context;

public class TemplateViewFactory {

    /**
     * 创建呼吸广告视图
     *
     * @param type 动画类型
     */
    public static
    final
    TemplateView createBreathView(Context context, AnimationType type, int supportSwipeUp) {
        if (AnimationType.SLIDE_UP == type) {
            return new SlideUpBreathView(context, type, supportSwipeUp);
        }
        return new BreathTemplateView(context, type);
    }

    /**
     * 创建开屏视图
     *
     * @param type 动画类型
     */
    public static
    final
    TemplateView createSplashView(Context context, AnimationType type, int supportSwipeUp) {
        if (AnimationType.SLIDE_UP == type) {
            return new SlideUpSplashView(context, type, supportSwipeUp);
        }
        return new SplashTemplateView2(context, type);
    }
}
