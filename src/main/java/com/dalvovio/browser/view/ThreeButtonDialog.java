/*
 * Dialog with a title and three buttons. Callers give the first two buttons their text and click
 * listener, while the third always dismisses the dialog. The constructor builds the views and sets
 * the window size from integer resources, so the setters can be used right after construction.
 */
package com.dalvovio.browser.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvovio.browser.R;

public class ThreeButtonDialog extends Dialog {
    private Context context;
    private TextView firstButton, secondButton, thirdButton;
    private TextView titleView;

    public ThreeButtonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflate = LayoutInflater.from(context);
        View view = layoutInflate.inflate(R.layout.three_btn_dialog_layout, null);
        titleView = view.findViewById(R.id.title);
        firstButton = view.findViewById(R.id.first_btn);
        secondButton = view.findViewById(R.id.second_btn);
        thirdButton = view.findViewById(R.id.third_btn);
        // Only the dismiss action is set here; the third button's text comes from the layout.
        thirdButton.setOnClickListener(new DismissClickListener(this));
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The integer resources go straight into the window's width and height, so they are read
        // as pixels, not scaled for screen density.
        params.width = context.getResources().getInteger(R.integer.three_btn_dialog_width);
        params.height = context.getResources().getInteger(R.integer.three_btn_dialog_height);
        getWindow().setAttributes(params);
    }

    /**
     * Overrides Dialog.setTitle to write into the layout's own title view instead of the window
     * title.
     */
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setFirstButton(int textId, View.OnClickListener listener) {
        firstButton.setText(textId);
        firstButton.setOnClickListener(listener);
    }

    public void setSecondButton(int textId, View.OnClickListener listener) {
        secondButton.setText(textId);
        secondButton.setOnClickListener(listener);
    }
}
