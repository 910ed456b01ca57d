/*
 * Full-screen crash screen that shows the log passed in the starting intent, handles the OK button
 * through CrashClickListener and closes on the back key. onCreate reads the extra, inflates the
 * layout, then fills the log view and wires the button. The content panel and the log view are
 * swapped only when showLog is set.
 */
package com.dalvovio.browser.crashhandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvovio.browser.R;
import com.dalvovio.browser.crash.CrashClickListener;

public class CrashActivity extends Activity {

    private RelativeLayout crashContent;

    private TextView logText;
    private TextView okButton;

    private Boolean showLog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // String.valueOf turns a missing extra into the text "null" rather than leaving a null to
        // pass to setText.
        String log = String.valueOf(intent.getStringExtra("log"));

        setContentView(R.layout.crashactivity);

        crashContent = findViewById(R.id.crash_content);

        logText  = findViewById(R.id.log_txt);
        logText.setText(log);

        okButton = findViewById(R.id.ok);
        okButton.setOnClickListener(new CrashClickListener(this));

        if (showLog) {
            crashContent.setVisibility(View.INVISIBLE);
            logText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Finish only on key release, so the press and release of one back tap close the
            // screen once.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                finish();
            }
        }
        // The event still goes to the default dispatch after finish has been called.
        return super.dispatchKeyEvent(event);
    }
}
