package com.dalvovio.browser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Lets the main looper run, its clock moving with the wall clock, while the app's other threads work.
 */
public final class MainLooper {
    private MainLooper() {
    }

    /** Runs the main looper until condition holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is on the wall clock, because the loop itself moves the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The looper's clock moves 20 ms while the thread sleeps 20 ms, so the server and
            // loading threads get real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
