/*
 * Types a prefix into a CustomHomePageInput placed in a bare activity and waits for its suggestion
 * adapter. It then checks that three suggestions are shown, reads the second row, and checks that
 * clicking that row copies its text into the input.
 */
package com.dalvovio.browser.suggestHomePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalvovio.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import stubs.server.SuggestServer;

@RunWith(RobolectricTestRunner.class)
public class SuggestTaskTest {
    @Test
    public void typedPrefixShowsMatchingSuggestionsAndChoosingOneFillsTheInput() throws Exception {
        SuggestServer.install(StubServer.start());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomHomePageInput input = new CustomHomePageInput(activity);
        activity.setContentView(input);

        input.setText("Weat");
        ListAdapter adapter = null;
        // Polls for up to 10 seconds, idling the main looper each round, because the adapter is
        // set only after the suggestions arrive.
        for (long end = System.currentTimeMillis() + 10000; adapter == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            adapter = input.getAdapter();
        }

        assertEquals(3, adapter.getCount());
        // Builds row 1 with a fresh parent, the same way the list would.
        View row = adapter.getView(1, null, new FrameLayout(activity));
        TextView text = row.findViewById(R.id.txtSearchSuggest);
        assertEquals("weather today", text.getText().toString());
        assertTrue(input.isPopupShowing());
        // Clicking the row puts its text, weather today, into the input.
        row.performClick();
        assertEquals("weather today", input.getText().toString());
    }
}
