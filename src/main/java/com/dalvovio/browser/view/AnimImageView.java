/*
 * A focusable tile that shows an icon, zooms in when it gains focus and zooms out when it loses
 * it, and sends D-pad and click events to callbacks chosen by its row and column. On focus it
 * first notifies the external focus listener, then raises itself and its container's parent. When
 * that parent is a MyHorizontalScrollView, it also reports its column as the scroll view's
 * selection. Row 0 handles D-pad up, row 2 handles D-pad down, and the tile at row 0, column 0
 * uses a different click callback from all other tiles. None of these listeners is null-checked,
 * so each one must be set before its event can arrive.
 */
package com.dalvovio.browser.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvovio.browser.R;

public class AnimImageView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    private Context context = null;
    private int index;
    private String url;
    /**
     * Each callback serves exactly one case in onKey or onClick.
     */
    private ActionCallback bottomDownListener;
    private VoidCallback topUpListener;
    private ViewCallback visitMostClickListener;
    private StringCallback suggestClickListener;
    private OnFocusChangeListener focusChangeListener;
    private Animation zoomInAnimation;
    private Animation zoomOutAnimation;
    /**
     * Grid coordinates set by the owner; they decide which callback fires and which column the
     * scroll view is told about.
     */
    private int columnNum;
    private ImageView iconView;
    private int rowNum;
    /**
     * Set through setContainer; its parent is brought to the front on focus, so it must be set
     * before the tile can gain focus.
     */
    private RelativeLayout container;


    public AnimImageView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    private void initViews() {
        // Inflates into this layout itself, so the shadow and icon views become children of the
        // tile.
        LayoutInflater.from(context).inflate(R.layout.anim_image, this);
        shadowView = findViewById(R.id.mShadow);
        iconView = findViewById(R.id.mIcon);
        zoomInAnimation = AnimationUtils.loadAnimation(context, R.anim.web_suggest_zoom_in);
        zoomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.web_suggest_zoom_out);
        setOnFocusChangeListener(this);
        setOnKeyListener(this);
        setOnClickListener(this);
    }

    public void zoomIn() {
        // Clearing first restarts the zoom even if the opposite animation is still running;
        // fill-after keeps the final scale once the animation ends.
        clearAnimation();
        startAnimation(zoomInAnimation);
        zoomInAnimation.setFillAfter(true);
        zoomInAnimation.setAnimationListener(new ZoomInListener(this));
    }

    public void zoomOut() {
        clearAnimation();
        startAnimation(zoomOutAnimation);
        zoomOutAnimation.setFillAfter(true);
        zoomOutAnimation.setAnimationListener(new AnimationStartHider(this));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The external listener runs first, both when focus is gained and when it is lost.
        focusChangeListener.onFocusChange(v, hasFocus);
        if (hasFocus) {
            bringToFront(); //解决层叠顺序问题
            zoomIn();
            View p=(View)container.getParent();
            p.bringToFront();
            if(p!=null){
                // The column lets MyHorizontalScrollView pick a full-width scroll step when the
                // selection is next to either end.
                if((p!=null) &&(p instanceof MyHorizontalScrollView)) {
                    MyHorizontalScrollView scroll=(MyHorizontalScrollView)p;
                    scroll.setSelection(getColumnNum());
                }
            }
        } else {
            // Losing focus shrinks the tile back to its normal size.
            zoomOut();
        }

    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public void setContainer(RelativeLayout rlView) {
        container = rlView;
    }

    @Override
    public void setBackgroundResource(int resid) {
        iconView.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        iconView.setBackgroundDrawable(drawable);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnSuggestClickListener(StringCallback listener) {
        this.suggestClickListener = listener;
    }

    public void setOnTopUpListener(VoidCallback listener) {
        this.topUpListener = listener;
    }
    public void setOnBottomDownListener(ActionCallback listener) {
        this.bottomDownListener = listener;
    }
    public void setOnVisitMostClickListener(ViewCallback listener) {
        this.visitMostClickListener = listener;
    }


    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only ACTION_DOWN is consumed. Other actions, other keys and other rows return false and
        // keep the default focus search. For example, up on row 0 calls topUpListener, while up on
        // row 1 moves focus as usual.
        if ((rowNum == 0) && (keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            topUpListener.trigger();
            ret = true;
        } else if ((rowNum == 2) && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            bottomDownListener.perform();
            ret = true;
        }
        return ret;
    }


    @Override
    public void onClick(View v) {
        // The top-left tile passes the clicked view; every other tile passes its url, which is
        // null if setUrl was never called.
        if ((columnNum == 0) && (rowNum == 0)) {
            visitMostClickListener.onView(v);
        } else {
            suggestClickListener.accept(url);
        }

    }



    public OnFocusChangeListener getFocusChangeListener() {
        return focusChangeListener;
    }

    public void setFocusChangeListener(OnFocusChangeListener l) {
        focusChangeListener = l;
    }

    /**
     * Assigned from R.id.mShadow in initViews; package-private.
     */
    ImageView shadowView;

}
