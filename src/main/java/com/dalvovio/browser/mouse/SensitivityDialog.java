/*
 * Untitled dialog with three radio buttons for slow, middle and fast mouse sensitivity, stored as
 * -1, 0 and 1. On creation it checks the button that matches the saved "mouse_sensitivity" value,
 * and each button's listener writes its value into selected. Confirm and cancel forward the
 * dialog, and for confirm the selection, to a SensitivityListener, which must be set before either
 * button is pressed. The dialog itself never writes the preference.
 */
package com.dalvovio.browser.mouse;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalvovio.browser.Browser;
import com.dalvovio.browser.R;

public class SensitivityDialog extends Dialog implements android.view.View.OnClickListener {

    private SensitivityListener listener;

    private RadioGroup sensitivityGroup;

    private RadioButton slowButton;

    private RadioButton middleButton;

    private RadioButton fastButton;

    private Button confirmButton;

    private Button cancelButton;

    public SensitivityDialog(Context context) {
        super(context);
        initViews();
        // Must follow initViews, because checking a button fires the listeners that set selected;
        // a stored 1 checks fast and leaves selected at 1.
        loadSensitivity();
    }

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mouse_sensitivity_layout);
        // findViews
        sensitivityGroup = findViewById(R.id.sensitivity_radiogroup);
        slowButton = findViewById(R.id.slow_radiobutton);
        middleButton = findViewById(R.id.middle_radiobutton);
        fastButton = findViewById(R.id.fast_radiobutton);

        confirmButton = findViewById(R.id.confirm);
        cancelButton = findViewById(R.id.cancel);

        // add listeners
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        slowButton.setOnCheckedChangeListener(new SlowCheckListener(this));
        middleButton.setOnCheckedChangeListener(new MiddleCheckListener(this));
        fastButton.setOnCheckedChangeListener(new FastCheckListener(this));
    }

    public void setListener(SensitivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            // Passes the level of the last checked button, or 0 if no listener has fired.
            listener.onConfirm(this, getSelected());
        } else if (v.getId() == R.id.cancel) {
            listener.onCancel(this);
        }
    }

    private void loadSensitivity() {
        SharedPreferences settings = Browser.getBrowserApp().getSharedPreferences("mouse_setting", Context.MODE_PRIVATE);
        int sensitivity = settings.getInt("mouse_sensitivity", 0);
        // A stored value other than -1, 0 or 1 checks no button, so selected keeps its default of
        // 0.
        switch (sensitivity) {
            case -1:
                slowButton.setChecked(true);
                break;
            case 0:
                middleButton.setChecked(true);
                break;
            case 1:
                fastButton.setChecked(true);
                break;
        }
    }

    /**
     * Written only by the three check listeners; its default of 0 equals the middle level.
     */
    int selected;

    private int getSelected() {
        return selected;
    }
}
