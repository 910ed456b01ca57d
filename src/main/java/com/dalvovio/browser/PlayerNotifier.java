/*
 * Shows the player's notices as toasts: setMessage and setDuration set what the next show uses,
 * and show cancels the toast made last before making a new one.
 */
package com.dalvovio.browser;

import android.content.Context;
import android.widget.Toast;

/** The player's short notices (exit hint, errors): one toast at a time. */
public class PlayerNotifier {
    private final Context context;
    private int messageId;
    private int duration = Toast.LENGTH_SHORT;
    private Toast toast;

    public PlayerNotifier(Context context) {
        this.context = context;
    }

    public void setMessage(int resId) {
        this.messageId = resId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void show() {
        // Cancelling first makes a new notice replace the one on screen instead of waiting behind
        // it.
        cancel();
        toast = Toast.makeText(context, messageId, duration);
        toast.show();
    }

    public void cancel() {
        // Before the first show there is no toast to cancel.
        if (toast != null) {
            toast.cancel();
        }
    }
}
