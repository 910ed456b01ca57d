/*
 * Sends one hover-move pointer event at a fixed point through Instrumentation, on the thread it
 * runs on. CursorController starts one on a new thread after each arrow key event.
 */
package com.dalvovio.browser.mouse;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.MotionEvent;

class MoveRunnable implements Runnable {
    final CursorController owner;
    private final float touchX;
    private final float touchY;

    MoveRunnable(CursorController controller, float x, float y) {
        owner = controller;
        touchX = x;
        touchY = y;
    }

    @Override
    public void run() {
        // The event is built before the try, with both times set to the current uptime.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_HOVER_MOVE, this.touchX, this.touchY, 0);

        try {
            Instrumentation inst = new Instrumentation();
            inst.sendPointerSync(event);
        } catch (Exception e) {
            // A failure is only printed; the mouse view has already moved, so only this hover is
            // lost.
            e.printStackTrace();
        }

    }
}
