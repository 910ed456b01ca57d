package com.dalvovio.browser.suggestHomePage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The home page's search input: each change of the typed text starts a SuggestTask, which fills the
 * drop-down with the search engine's suggestions; choosing one puts it in the input.
 */
public class CustomHomePageInput extends AutoCompleteTextView {
    private SuggestTask task;
    /**
     * Set only while onSuggestionClick writes the chosen text, so that change starts no new
     * SuggestTask.
     */
    private boolean choosing;

    public CustomHomePageInput(Context context) {
        super(context);
    }

    public CustomHomePageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (choosing || text.length() == 0 || !enoughToFilter()) {
            return;
        }
        // Only the newest task may fill the drop-down. AsyncTask.cancel(false) lets a running task
        // finish but skips its onPostExecute.
        if (task != null) {
            task.cancel(false);
        }
        task = new SuggestTask();
        task.context = getContext();
        task.inputView = this;
        task.state = SuggestTask.STATE_LOADING;
        task.execute(text.toString());
    }

    public void onSuggestionClick(String suggestion) {
        choosing = true;
        // false stops the widget from filtering on the chosen text.
        setText(suggestion, false);
        choosing = false;
        setSelection(suggestion.length());
        dismissDropDown();
    }
}
