package com.dalvovio.browser.stats2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.analytics.agent.EventAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    @Test
    public void eventsReachTheAnalyticsAgentWithTheirParameterOnlyWhenKeyAndValueAreGiven() {
        EventAgent.events.clear();
        EventReporter.reportEvent(RuntimeEnvironment.getApplication(), "click_history", null, null);
        EventReporter.reportEvent(RuntimeEnvironment.getApplication(), "click_setting", "item", null);
        EventReporter.reportEvent(RuntimeEnvironment.getApplication(), "setting_text_size", "size", "large");

        assertEquals(3, EventAgent.events.size());
        assertEquals("click_history", EventAgent.events.get(0).id);
        assertTrue(EventAgent.events.get(0).params.isEmpty());
        assertTrue(EventAgent.events.get(1).params.isEmpty());
        assertEquals("setting_text_size", EventAgent.events.get(2).id);
        assertEquals("large", EventAgent.events.get(2).params.get("size"));
    }
}
