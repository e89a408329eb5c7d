/*
 * Puts one click-and-touch handler on every given view and forwards each click, with its point, to
 * the Listener set most recently. The handlers read the listener field at click time, so
 * setClickListener can be called after construction; clicks before that are dropped.
 */
package com.ixtavio.mobad.template.animation;

import android.view.View;

import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.template.TouchTarget;

import java.util.List;

public abstract class ClickListenerBinder implements TouchTarget {
    private Listener listener ;
    public ClickListenerBinder(List<View> views ){
        // With a null or empty list no view is wired, so a later setClickListener has nothing to
        // receive clicks from.
        if (views == null || views.isEmpty()){
            return;
        }
        for (View view: views){
            TouchClickListener tcl = new TouchClickListener() {
                @Override
                public void onClickAt(final View v, final int[] point) {
                    if (listener != null){
                        listener.onClick(v ,point);
                    }
                }
            };
            view.setOnClickListener(tcl);
            view.setOnTouchListener(tcl);
        }

    }



    @Override
    public void setClickListener(final Listener listener) {
        this.listener = listener ;
    }
}
