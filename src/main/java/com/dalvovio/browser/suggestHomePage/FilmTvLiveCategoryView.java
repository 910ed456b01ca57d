/*
 * Builds a focusable live-category tile from film_tv_live_category: a background, an icon and a
 * title, all set from XML attributes. The two-argument constructor reads the tile's own attributes
 * and the top and bottom line flags, and initView then inflates the layout and installs key, focus
 * and click listeners on the tile. On gaining focus the tile forwards the event to the listener
 * from setFocusChangeListener, asks its FilmTvRelativeLayout parent to draw it last, shows the
 * shadow and plays the enlarge animation. On losing focus it hides the shadow and plays the shrink
 * animation. Unlike FilmTvContentView, this tile has no score overlay.
 */
package com.dalvovio.browser.suggestHomePage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvovio.browser.R;
import com.dalvovio.browser.StyleableResources;
import com.dalvovio.browser.view.ActionCallback;
import com.dalvovio.browser.view.VoidCallback;

public class FilmTvLiveCategoryView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private View shadowView;
    private TextView titleText;
    /**
     * Both ids stay 0 when the matching attribute is absent, and initView passes them on
     * unchanged.
     */
    private int bgRes, iconRes;
    private String title;
    VoidCallback topUpListener;
    ActionCallback bottomDownListener;
    boolean topLine, bottomLine;
    private OnFocusChangeListener focusChangeListener;

    /**
     * Only the two-argument constructor calls initView. This constructor and the three-argument
     * one leave the tile without inflated content, so setText and onFocusChange depend on the XML
     * path.
     */
    public FilmTvLiveCategoryView(Context context) {
        super(context);
    }

    public FilmTvLiveCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.FilmTvLiveCategoryView);
        bgRes = a.getResourceId(StyleableResources.FilmTvLiveCategoryView_live_category_bg, 0);
        iconRes = a.getResourceId(StyleableResources.FilmTvLiveCategoryView_live_category_img, 0);
        title = a.getString(StyleableResources.FilmTvLiveCategoryView_live_category_text);
        a.recycle();

        // The top and bottom line flags are read with FilmTvContentView's attributes.
        // The same XML attributes therefore apply to both tile types.
        TypedArray lineAttrs = context.obtainStyledAttributes(attrs, StyleableResources.FilmTvContentView);
        topLine = lineAttrs.getBoolean(StyleableResources.FilmTvContentView_top_line, false);
        bottomLine = lineAttrs.getBoolean(StyleableResources.FilmTvContentView_bottom_line, false);
        lineAttrs.recycle();
        // initView runs last because it applies bgRes, iconRes and title, which are read just
        // above.
        initView(context);

    }

    public FilmTvLiveCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces the title after construction; titleText exists only once initView has run.
     */
    public void setText(String text) {
        titleText.setText(text);
    }

    private void initView(Context context) {

        // A null root drops the layout's root params, so addView below wraps the content instead.
        View view = LayoutInflater.from(context).inflate(R.layout.film_tv_live_category, null);
        shadowView = view.findViewById(R.id.shadow);
        View bg = view.findViewById(R.id.live_category_rl);
        ImageView icon = view.findViewById(R.id.film_tv_live_category_img);
        titleText = view.findViewById(R.id.film_tv_live_category_text);

        bg.setBackgroundResource(bgRes);
        icon.setImageResource(iconRes);
        titleText.setText(title);

        // The key listener is given this tile, so it can reach the package-private callbacks and
        // line flags.
        setOnKeyListener(new FilmTvLiveCategoryKeyListener(this));
        setFocusable(true);
        setOnFocusChangeListener(this);
        setOnClickListener(this);
        addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnTopUpListener(VoidCallback topUpListener) {
        this.topUpListener = topUpListener;
    }

    public void setOnBottomDownListener(ActionCallback bottomDownListener) {
        this.bottomDownListener = bottomDownListener;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // setFocusChangeListener must have been called before the first focus change, because
        // there is no null check here.
        focusChangeListener.onFocusChange(v, hasFocus);
        if (hasFocus) {
            // The cast requires the direct parent to be a FilmTvRelativeLayout; setSelection with
            // this tile's index makes it draw last and overlap its neighbours.
            FilmTvRelativeLayout parent = (FilmTvRelativeLayout) getParent();
            parent.setSelection(parent.indexOfChild(this));

            shadowView.setVisibility(View.VISIBLE);
            // Uses the same enlarge and shrink animation resources as FilmTvContentView, but with
            // listener classes made for this tile.
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.film_tv_content_enlarge_anim);
            anim.setAnimationListener(new FilmTvLiveCategoryEnlargeListener(this));
            // Fill-after keeps the scale reached at the end of the animation.
            anim.setFillAfter(true);
            // Stops any running animation so the new one starts from its first frame.
            v.clearAnimation();
            v.startAnimation(anim);
        } else {
            shadowView.setVisibility(View.INVISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.film_tv_content_smaller_anim);
            anim.setAnimationListener(new FilmTvLiveCategoryShrinkListener(this));
            anim.setFillAfter(true);
            v.clearAnimation();
            v.startAnimation(anim);
        }
    }

    public void setFocusChangeListener(OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }
}
