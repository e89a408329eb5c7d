/*
 * Records where a press started and where it last moved or ended, then passes those coordinates to
 * onClickAt when the view's click fires. setTouchClickListener registers one instance as both the
 * click listener and the touch listener. Without the touch registration the array keeps its
 * initial -999 values. The same array is reused for every gesture.
 */
package com.ixtavio.mobad.cmn.touch;

import android.view.MotionEvent;
import android.view.View;

public abstract class TouchClickListener implements View.OnClickListener, View.OnTouchListener {

    /**
     * 按压点坐标<按下x, 按下y, 抬起/移动x, 抬起/移动y>
     */
    protected final int touchCoords[] = {-999, -999, -999, -999};

    public static void setTouchClickListener(View target, TouchClickListener touchClickListener) {
        if (target == null || touchClickListener == null) {
            return;
        }
        target.setOnClickListener(touchClickListener);
        target.setOnTouchListener(touchClickListener);
    }

    public abstract void onClickAt(View view, int[] touchCoords);

    @Override
    public void onClick(View view) {
        // The array itself is passed, not a copy, so a subclass that keeps the reference will see
        // values from later touches.
        onClickAt(view, touchCoords);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (touchCoords == null || touchCoords.length < 4) {
            return false;
        }
        // Casting truncates the coordinates. Example: a down at (10.7, 20.2) gives [10, 20, -999,
        // -999], and a following up at (15, 25) gives [10, 20, 15, 25].
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchCoords[0] = (int) event.getX();
            touchCoords[1] = (int) event.getY();
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            // -999 表示尚未记录按下坐标
            if (touchCoords[0] == -999 && touchCoords[1] == -999) {
                touchCoords[0] = (int) event.getX();
                touchCoords[1] = (int) event.getY();
            }
            touchCoords[2] = (int) event.getX();
            touchCoords[3] = (int) event.getY();
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            // This is the same fallback as on ACTION_UP: if no down was recorded, the first move
            // point becomes the start point.
            if (touchCoords[0] == -999 && touchCoords[1] == -999) {
                touchCoords[0] = (int) event.getX();
                touchCoords[1] = (int) event.getY();
            }
            touchCoords[2] = (int) event.getX();
            touchCoords[3] = (int) event.getY();
        }
        // Returning false leaves the event unconsumed, so the view still handles the gesture and
        // onClick can fire.
        return false;
    }
}
