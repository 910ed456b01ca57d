/*
 * Supplies the cells for a bookmark grid from a list of BookmarkItem and a url-keyed thumbnail
 * map, both passed in by the caller and read again on every getView. The selected position and
 * edit mode are adapter state. Each setter calls notifyDataSetChanged so the grid rebinds its
 * cells and getView recomputes the focus ring, delete icon and shadow for every visible cell.
 */
package com.dalvovio.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

class BookmarkAdapter extends BaseAdapter {
    private boolean editMode = false;
    Context context;
    /**
     * Keyed by bookmark url. A missing key and a key mapped to null both fall back to the default
     * image in getView.
     */
    private Map<String, Bitmap> thumbnails;
    List<BookmarkItem> bookmarks;
    int selected;
    LayoutInflater inflater;
    public BookmarkAdapter(Context context, List<BookmarkItem> bookmarks, Map<String, Bitmap> thumbnails) {
        this.context = context;
        this.bookmarks = bookmarks;
        inflater = LayoutInflater.from(context);
        this.thumbnails = thumbnails;
    }

    public void setSelected(int position){
        this.selected = position;
        this.notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode){
        this.editMode = editMode;
        this.notifyDataSetChanged();
    }

    public boolean getEditMode(){
        return editMode;
    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public Object getItem(int position) {
        // Position -1 means no selection and gives null. Any other out-of-range position throws
        // from the list.
        return position != -1?bookmarks.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeItem(int position){
        // Removes from the list object given to the constructor, so the caller holding that list
        // sees it shrink too.
        bookmarks.remove(position);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BookmarkItem bookmarkItem = bookmarks.get(position);
        // Only newly inflated cells get layout params. They are square, with both sides set from
        // bookmark_item_width converted from dp. Recycled cells keep the params they got when they
        // were created.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.showbookmark_griditem, null);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(BrowserController.dpToPx(context, context.getResources().getInteger(R.integer.bookmark_item_width)),
                    BrowserController.dpToPx(context, context.getResources().getInteger(R.integer.bookmark_item_width)));
            convertView.setLayoutParams(lp);
        }
        convertView.setDuplicateParentStateEnabled(false);
        ImageView iv = convertView.findViewById(R.id.thumb);
        TextView tv = convertView.findViewById(R.id.label);
        ImageView deleteIcon = convertView.findViewById(R.id.delete);
        View shadow = convertView.findViewById(R.id.shadow);
        View foucs = convertView.findViewById(R.id.foucs);

        // Each branch sets visibility explicitly because a recycled cell keeps the state of the
        // position it last showed. The delete icon ends up visible only when the cell is selected
        // and edit mode is on. For example, with selected 3 and editMode false, cell 3 shows the
        // focus ring, and the edit-mode else branch below hides its delete icon.
        if(selected == position){
            foucs.setVisibility(View.VISIBLE);
            if(editMode){
                deleteIcon.setVisibility(View.VISIBLE);
            }
        }else{
            foucs.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
        }

        if(editMode){
            shadow.setVisibility(View.VISIBLE);
        }else{
            deleteIcon.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        }

        tv.setText(bookmarkItem.title);
        Bitmap thumbnail = thumbnails.get(bookmarkItem.url);
        if (thumbnail != null) {
            iv.setBackgroundDrawable(new BitmapDrawable(thumbnail));
        } else {
            iv.setBackgroundResource(R.drawable.bookmark_default);
        }
        return convertView;
    }
}
