/*
 * Holds the child views of one inflated history row; it is stored as the row's tag so reused rows
 * skip repeated view lookups.
 */
package com.dalvovio.browser;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HistoryViewHolder {
    View leftLayout;
    View leftFocus;
    RelativeLayout rightLayout;
    View rightFocus;
    RelativeLayout disLayout;
    RelativeLayout titleLayout;
    TextView titleText;
    TextView urlText;
    TextView dateText;
    ImageButton deleteButton;
}
