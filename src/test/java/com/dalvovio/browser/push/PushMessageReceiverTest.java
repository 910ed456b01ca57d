/*
 * Sends a push message broadcast to the app and follows it to PushIntentHandler. The test asserts
 * that the broadcast starts that service, and that running the service records exactly one
 * push_message event carrying the raw message text. Robolectric only records started services, so
 * the test builds and starts the service itself and then drains every looper before checking
 * EventAgent.events.
 */
package com.dalvovio.browser.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.analytics.agent.EventAgent;
import com.letv.push.core.PushReceiverBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    @Test
    public void pushBroadcastReachesTheHandlerServiceAndIsTracked() {
        Application app = RuntimeEnvironment.getApplication();
        // EventAgent.events is static and survives between tests, so it is emptied before counting
        // to one.
        EventAgent.events.clear();
        // The services the app started at its start (the download service) are not the push's.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(PushReceiverBase.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushReceiverBase.EXTRA_MESSAGE, "{\"title\":\"New videos\"}"));
        // Runs the main looper so the broadcast is delivered to the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushIntentHandler.class.getName(), started.getComponent().getClassName());
        // Creates the service from the recorded intent and delivers one start command, with flags
        // 0 and start id 1.
        Robolectric.buildService(PushIntentHandler.class, started).create().startCommand(0, 1);
        // Idles every looper, not only the main one, so work the handler posts elsewhere has run
        // before the event is checked.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }

        assertEquals(1, EventAgent.events.size());
        assertEquals("push_message", EventAgent.events.get(0).id);
        assertEquals("{\"title\":\"New videos\"}", EventAgent.events.get(0).params.get("message"));
    }
}
