/*
 * Supplies history rows to a list view from the owning history screen's items list, inflating row
 * views and reusing them through a view holder. Rows of type 4 show a date header above them.
 * Selection listeners and the message handler push focus state into the adapter: the focused row,
 * whether the list has focus, and open versus delete mode. Each setter calls notifyDataSetChanged,
 * so the list rebinds and repaints the highlight. Removing an item keeps a date header visible by
 * promoting the row that follows it.
 */
package com.dalvovio.browser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HistoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Picks which side of the focused row is highlighted: true draws the left marker with white
     * text, false draws the right marker with the current-delete icon.
     */
    private boolean openMode = true;
    /**
     * Row drawn highlighted; -1 matches no position, so no row is highlighted.
     */
    private int focusedPosition = -1;
    private int currentPosition = 0;
    private boolean hasFocus = false;
    /**
     * Owner whose items list backs every count, item lookup and row bind; delete clicks go back
     * through it.
     */
    final ReviewHistory history;

    public HistoryAdapter(ReviewHistory history, Context context) {
        this.history = history;
        this.context = context;
    }

    /**
     * Positions out of range are ignored. Example: with items [header A (type 4), row B], removing
     * 0 makes B a type 4 row carrying A's date, so the group keeps its date label. If the next row
     * is itself a header, or no row follows, nothing is promoted.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < history.items.size()) {
            // If removing a group header, the next entry takes over the header
            if (history.items.get(position).type == 4 && history.items.size() > position + 1
                    && history.items.get(position + 1).type != 4) {
                history.items.get(position + 1).date = history.items.get(position).date;
                history.items.get(position + 1).type = 4;
            }
            history.items.remove(position);
            notifyDataSetChanged();
            // Focus stays at the same index, which now holds the following row, if any; removing
            // index 0 leaves focus as it was.
            if (position > 0) {
                setFocusedPosition(position);
            }
        }
    }

    public boolean isOpenMode() {
        return openMode;
    }
    public void setMode(boolean openItem, int position) {
        openMode = openItem;
        // A negative position, as ReviewHistoryHandler passes, keeps the previous currentPosition.
        if (position >= 0) {
            currentPosition = position;
        }
        notifyDataSetChanged();
    }

    public void setFocusedPosition(int position) {
        focusedPosition = position;
        notifyDataSetChanged();
    }

    public void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return history.items.size();
    }

    @Override
    public Object getItem(int position) {
        return history.items.get(position);
    }

    /**
     * Ids are positions, so a row's id changes when an earlier row is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryEntry entry = history.items.get(position);
        HistoryViewHolder viewHolder;
        // A freshly inflated row looks up each child view once and keeps them in a holder stored
        // as the view's tag; the highlight block below runs only for reused rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_content, null);
            viewHolder = new HistoryViewHolder();
            viewHolder.leftLayout = convertView.findViewById(R.id.leftLayout);
            viewHolder.disLayout = convertView.findViewById(R.id.mDis);
            viewHolder.titleText = convertView.findViewById(R.id.msg_title);
            viewHolder.urlText = convertView.findViewById(R.id.msg_url);
            viewHolder.rightLayout = convertView.findViewById(R.id.rightLayout);
            viewHolder.deleteButton = convertView.findViewById(R.id.button_delete);
            viewHolder.leftFocus = convertView.findViewById(R.id.left_focus);
            viewHolder.rightFocus = convertView.findViewById(R.id.right_focus);
            viewHolder.dateText = convertView.findViewById(R.id.category_date);
            viewHolder.titleLayout = convertView.findViewById(R.id.title_layout);
            if (entry.type == 4) {
                viewHolder.dateText.setText(entry.date);
                viewHolder.titleLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleLayout.setVisibility(View.GONE);
            }
            convertView.setTag(viewHolder);
        } else {
            // A reused row is fully reset in every branch, because the view may still carry
            // another row's highlight.
            viewHolder = (HistoryViewHolder) convertView.getTag();
            // Only the focused row, while the list has focus, gets highlighted: open mode shows
            // the left marker with white text, delete mode shows the right marker.
            if (focusedPosition == position && hasFocus) {
                if (openMode) {
                    viewHolder.titleText.setTextColor(Color.WHITE);
                    viewHolder.urlText.setTextColor(Color.WHITE);
                    viewHolder.deleteButton.setBackgroundResource(R.drawable.set_delete_default);
                    viewHolder.leftFocus.setVisibility(View.VISIBLE);
                    viewHolder.rightFocus.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.deleteButton.setBackgroundResource(R.drawable.icon_delete_current);
                    viewHolder.urlText.setTextColor(context.getResources().getColor(R.color.input_color));
                    viewHolder.titleText.setTextColor(Color.BLACK);
                    viewHolder.leftFocus.setVisibility(View.INVISIBLE);
                    viewHolder.rightFocus.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.deleteButton.setBackgroundResource(R.drawable.set_delete_default);
                viewHolder.urlText.setTextColor(context.getResources().getColor(R.color.input_color));
                viewHolder.titleText.setTextColor(Color.BLACK);
                viewHolder.leftFocus.setVisibility(View.INVISIBLE);
                viewHolder.rightFocus.setVisibility(View.INVISIBLE);
            }
            // Visibility is set in both branches so that a reused former header loses its date
            // label.
            if (entry.type == 4) {
                viewHolder.dateText.setText(entry.date);
                viewHolder.titleLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleLayout.setVisibility(View.GONE);
            }
        }
        // Long titles get a fixed width, short ones wrap their content
        Paint paint = new Paint();
        paint.setTextSize(15.0f);
        float textWidth = paint.measureText(entry.title);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.disLayout.getLayoutParams();
        // A title measured at 350 px or more at 15 px text size gets a fixed width of 800.
        if (textWidth >= 350.0f) {
            layoutParams.width = 800;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        viewHolder.titleText.setText(entry.title);
        viewHolder.urlText.setText(entry.url);
        viewHolder.deleteButton.setVisibility(View.VISIBLE);
        // A new listener on each bind captures this row's position, so a reused view deletes the
        // row it now shows.
        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
        return convertView;
    }
}
