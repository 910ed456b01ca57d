package com.dalvovio.browser.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvovio.browser.R;

/**
 * Dialog with two configurable buttons and a third that always just dismisses.
 */
public class ThreeButtonDialog extends Dialog {
    private Context context;
    private TextView firstButton, secondButton, thirdButton;
    private TextView titleView;

    public ThreeButtonDialog(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        context = paramContext;
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflate = LayoutInflater.from(context);
        View view = layoutInflate.inflate(R.layout.three_btn_dialog_layout, null);
        titleView = ((TextView) view.findViewById(R.id.title));
        firstButton = ((TextView) view.findViewById(R.id.first_btn));
        secondButton = ((TextView) view.findViewById(R.id.second_btn));
        thirdButton = ((TextView) view.findViewById(R.id.third_btn));
        // The third button's handler is fixed here and has no setter.
        thirdButton.setOnClickListener(new DismissClickListener(this));
        setContentView(view);
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // Width and height come from integer resources in pixels, with no density conversion.
        localLayoutParams.width = context.getResources().getInteger(R.integer.three_btn_dialog_width);
        localLayoutParams.height = context.getResources().getInteger(R.integer.three_btn_dialog_height);
        getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Sets the custom title view, not the window title.
     */
    @Override
    public void setTitle(int paramInt) {
        titleView.setText(paramInt);
    }

    public void setFirstButton(int paramInt, View.OnClickListener paramOnClickListener) {
        firstButton.setText(paramInt);
        firstButton.setOnClickListener(paramOnClickListener);
    }

    public void setSecondButton(int paramInt, View.OnClickListener paramOnClickListener) {
        secondButton.setText(paramInt);
        secondButton.setOnClickListener(paramOnClickListener);
    }
}
