/*
 * Injects a synthetic tap at the mouse view's position, using Instrumentation to send pointer
 * events synchronously on whatever thread runs it. It reads the owner controller's click counter,
 * which CursorController raises on each Enter or centre key down, and resets it to zero.
 */
package com.dalvovio.browser.mouse;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.MotionEvent;

class ClickRunnable implements Runnable {
    final CursorController owner;

    ClickRunnable(CursorController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        try {

            long now = SystemClock.uptimeMillis();
            // More than three counted key downs become a long press: only an ACTION_DOWN is sent,
            // with its event time clickCount milliseconds after its down time, and no ACTION_UP is
            // sent here.
            if (owner.clickCount > 3) {
                Instrumentation ins = new Instrumentation();
                MotionEvent holdEvent = MotionEvent.obtain(now,
                        now + owner.clickCount, MotionEvent.ACTION_DOWN,
                        owner.controllerView.getX(), owner.controllerView.getY(), 0);
                ins.sendPointerSync(holdEvent);
            } else {

                Instrumentation ins = new Instrumentation();
                MotionEvent downEvent = MotionEvent.obtain(now, now,
                        MotionEvent.ACTION_DOWN, owner.controllerView.getX(),
                        owner.controllerView.getY(), 0);
                ins.sendPointerSync(downEvent);

                ins = new Instrumentation();

                MotionEvent upEvent = MotionEvent.obtain(now, now,
                        MotionEvent.ACTION_UP, owner.controllerView.getX(),
                        owner.controllerView.getY(), 0);

                ins.sendPointerSync(upEvent);

            }
            // A zero count means the next key up can't fire another click until a new key down is
            // counted.
            owner.clickCount = 0;

        } catch (Exception e) {
            e.printStackTrace();
            owner.clickCount = 0;
        }

    }
}
