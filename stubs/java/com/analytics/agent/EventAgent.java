/*
 * Stand-in for the outside analytics SDK's EventAgent (com.analytics.agent), which cannot be had here.
 * It sends nothing: each event it is given is kept in events, where a test or run can read it.
 */
package com.analytics.agent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventAgent {

    /** One event: its id and its parameters (empty when none were given). */
    public static final class Event {
        public final String id;
        public final Map<String, String> params;

        Event(String id, Map<String, String> params) {
            this.id = id;
            this.params = params;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    public static void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, new HashMap<String, String>()));
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> params) {
        events.add(new Event(eventId, new HashMap<String, String>(params)));
    }
}
