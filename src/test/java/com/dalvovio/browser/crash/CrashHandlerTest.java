/*
 * Checks the app's uncaught-exception handling end to end. A background thread dies, and the
 * handler set up at app start must open the crash screen in a new task, kill the process and pass
 * the stack trace along. The crash screen then shows that trace and closes on its OK button.
 */
package com.dalvovio.browser.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.dalvovio.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionAfterTheAppStartsShowsItsStackTraceOnTheCrashScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("page engine failed");
        });
        thread.start();
        // Joining ensures the handler has run before the started intent is read.
        thread.join();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // ShadowProcess records the kill instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Activity screen = Robolectric.buildActivity(CrashActivity.class, started).setup().get();
        String log = ((TextView) screen.findViewById(R.id.log_txt)).getText().toString();
        // The log opens with the exception's own text, and its lines are joined with a carriage
        // return and line feed.
        assertTrue(log.startsWith("java.lang.IllegalStateException: page engine failed\r\n"));
        // The trace includes this test's frames, so the stack itself was passed and not just the
        // message.
        assertTrue(log.contains("CrashHandlerTest"));
        screen.findViewById(R.id.ok).performClick();
        assertTrue(screen.isFinishing());
    }
}
