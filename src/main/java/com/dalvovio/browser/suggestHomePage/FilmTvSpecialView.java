/*
 * Builds a focusable special tile from film_tv_special, with an image, a film name and a score
 * badge, and reads its XML settings through FilmTvContentView's attribute set. initView inflates
 * the layout, applies the attribute values, installs the key listener and creates two reusable
 * scale animators: one grows from 1 to 1.25 over 300 ms and the other shrinks back. onFocusChange
 * forwards each event to the listener from setFocusChangeListener. On gaining focus it asks the
 * parent FilmTvRelativeLayout to draw this tile last, shows the shadow and badge and runs the
 * enlarge animator; on losing focus it hides them and runs the shrink animator.
 */
package com.dalvovio.browser.suggestHomePage;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvovio.browser.R;
import com.dalvovio.browser.StyleableResources;
import com.dalvovio.browser.view.ActionCallback;
import com.dalvovio.browser.view.VoidCallback;

public class FilmTvSpecialView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private Context context;
    private ImageView imageView;
    /**
     * Stays 0 unless the two-argument constructor finds image_res; initView passes the value to
     * setImageResource either way.
     */
    private int imageRes;
    private View shadowView;
    private TextView nameView, scoreLabel;
    private View scoreBadge;
    /**
     * These stay null with the one- and three-argument constructors, which skip reading attributes
     * before initView sets the text.
     */
    private String filmName, scoreValue;
    VoidCallback topUpListener;
    ActionCallback bottomDownListener;
    boolean topLine, bottomLine;
    private OnFocusChangeListener focusChangeListener;
    private ObjectAnimator enlargeAnimator, shrinkAnimator;
    /**
     * The scale reached while focused: a tile grows to 125% of its size, and both animators use
     * this value as an end point.
     */
    private final float focusScale = 1.25f;

    public FilmTvSpecialView(Context context) {
        super(context);
        initView(context);
    }

    public FilmTvSpecialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This reads FilmTvContentView's attributes; initView applies the image, name and score.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.FilmTvContentView);
        imageRes = a.getResourceId(StyleableResources.FilmTvContentView_image_res, 0);
        topLine = a.getBoolean(StyleableResources.FilmTvContentView_top_line, false);
        bottomLine = a.getBoolean(StyleableResources.FilmTvContentView_bottom_line, false);
        filmName = a.getString(StyleableResources.FilmTvContentView_score_film_name);
        scoreValue = a.getString(StyleableResources.FilmTvContentView_score_film_score);
        a.recycle();
        initView(context);
    }

    public FilmTvSpecialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View v = LayoutInflater.from(this.context).inflate(R.layout.film_tv_special, null);
        shadowView = v.findViewById(R.id.shadow);
        imageView = v.findViewById(R.id.mImageView);
        scoreBadge = v.findViewById(R.id.score);
        nameView = v.findViewById(R.id.film_name);
        scoreLabel = v.findViewById(R.id.film_score);
        imageView.setImageResource(imageRes);
        nameView.setText(filmName);
        scoreLabel.setText(scoreValue);
        // If creating or installing the key listener fails, the error is printed and ignored, so
        // the tile still builds but has no key handling.
        try {
            setOnKeyListener(new FilmTvSpecialKeyListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Property animators change the view's real scaleX and scaleY, so the scaled state
        // persists after the animation without a fill-after flag.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, focusScale);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, focusScale);

        // The animators are created once and retargeted on each focus change, which cancels the
        // other one before starting its own.
        enlargeAnimator = new ObjectAnimator();
        // Only values and duration are set here; the target is supplied on each focus change.
        enlargeAnimator.setValues(scaleY, scaleX);
        enlargeAnimator.setDuration(300);

        // Both values are explicit, so a shrink always starts at 1.25. If focus leaves midway
        // through an enlarge, the scale first jumps to 1.25 and then shrinks to 1.
        PropertyValuesHolder scaleHoldX = PropertyValuesHolder.ofFloat("scaleX", focusScale, 1f);
        PropertyValuesHolder scaleHoldY = PropertyValuesHolder.ofFloat("scaleY", focusScale, 1f);

        shrinkAnimator = new ObjectAnimator();
        shrinkAnimator.setValues(scaleHoldY, scaleHoldX);
        shrinkAnimator.setDuration(300);

        setFocusable(true);
        setOnFocusChangeListener(this);
        setOnClickListener(this);
        addView(v, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Only the name has a setter after construction; the score label keeps the value from
     * initView.
     */
    public void setFilmName(String name) {
        nameView.setText(name);
    }

    public void setOnTopUpListener(VoidCallback topUpListener) {
        this.topUpListener = topUpListener;
    }

    public void setOnBottomDownListener(ActionCallback bottomDownListener) {
        this.bottomDownListener = bottomDownListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // setFocusChangeListener must have been called before any focus change, because the
        // listener is used without a null check.
        focusChangeListener.onFocusChange(v, hasFocus);
        if (hasFocus) {
            // The cast requires a FilmTvRelativeLayout parent; selecting this tile's index makes
            // it draw over its neighbours.
            FilmTvRelativeLayout parent = (FilmTvRelativeLayout) getParent();
            parent.setSelection(parent.indexOfChild(this));
            shadowView.setVisibility(View.VISIBLE);
            scoreBadge.setVisibility(View.VISIBLE);
            shrinkAnimator.cancel();
            // v is this tile, because the tile registers itself as its own focus listener in
            // initView.
            enlargeAnimator.setTarget(v);
            enlargeAnimator.start();
        } else {
            shadowView.setVisibility(View.INVISIBLE);
            scoreBadge.setVisibility(View.INVISIBLE);
            enlargeAnimator.cancel();
            shrinkAnimator.setTarget(v);
            shrinkAnimator.start();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setFocusChangeListener(OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }
}
