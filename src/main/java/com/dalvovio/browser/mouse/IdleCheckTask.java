/*
 * Timer task that calls checkIdle on the timer thread each time its schedule fires.
 */
package com.dalvovio.browser.mouse;

import java.util.TimerTask;

class IdleCheckTask extends TimerTask {
    final CursorController owner;

    IdleCheckTask(CursorController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        owner.checkIdle();
    }
}
