/*
 * Two-button confirmation dialog. The constructor inflates its layout and sizes the window, and
 * callers then set the title and each button's text and click listener. Key handling keeps D-pad
 * focus on one of the two buttons: left moves focus to the positive button and right to the
 * negative one. The positive button is focused again each time the dialog is shown and each time
 * its window focus changes.
 */
package com.dalvovio.browser.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvovio.browser.R;
import com.dalvovio.browser.update.UpdateDialog;

public class CustomAlertDialog extends Dialog {
    private Context context;
    private RelativeLayout root;
    private TextView positiveButton, negativeButton;
    private TextView titleView;
    private ListFocusView focusView;
    private boolean isFirst = false;

    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;
        // initViews must run in the constructor, because every setter below uses the views it
        // looks up.
        initViews();

    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout size from XML is dropped and the
        // window size set next decides the dialog size.
        root = (RelativeLayout) inflater.inflate(R.layout.custom_alertdialog, null);
        setContentView(root);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dimensions are px values, which getDimension returns unscaled; dpToPx scales them
        // once for the screen, as the dialog's dp-sized contents are.
        params.width = UpdateDialog.dpToPx(context, (int) context.getResources().getDimension(R.dimen.exit_layout_709px));
        params.height = UpdateDialog.dpToPx(context, (int) context.getResources().getDimension(R.dimen.exit_layout_412px));

        // Changes to the attributes take effect only once they are written back to the window.
        getWindow().setAttributes(params);

        titleView = root.findViewById(R.id.txtTitle);
        positiveButton = root.findViewById(R.id.positive);
        negativeButton = root.findViewById(R.id.negative);
        focusView = root.findViewById(R.id.focusView);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        positiveButton.setText(text);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        negativeButton.setText(text);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int key = event.getKeyCode();
        // Reacts only to ACTION_UP, so one press and release moves focus once. The event still
        // goes to super below, so default focus handling also runs.
        if ((KeyEvent.KEYCODE_DPAD_RIGHT == key) && (event.getAction() == KeyEvent.ACTION_UP))
            negativeButton.requestFocus();


        if ((KeyEvent.KEYCODE_DPAD_LEFT == key) && (event.getAction() == KeyEvent.ACTION_UP))
            positiveButton.requestFocus();


        return super.dispatchKeyEvent(event);


    }

    @Override
    public void show() {
        // Focus is requested before super.show so the positive button is the default choice when
        // the dialog appears.
        positiveButton.requestFocus();
        super.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs both when focus is gained and when it is lost, so returning to the dialog puts
        // focus back on the positive button, not where it was before.
        positiveButton.requestFocus();
        super.onWindowFocusChanged(hasFocus);
    }
}
