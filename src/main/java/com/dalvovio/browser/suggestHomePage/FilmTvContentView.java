/*
 * Builds a focusable TV tile that shows a poster image with a film name and score, inflated from
 * film_tv_content and wrapped in this FrameLayout. The two-argument constructor reads XML
 * attributes, and initView then applies them and installs key, focus and click listeners on the
 * tile itself. On gaining focus, onFocusChange forwards the event to the listener from
 * setFocusChangeListener, asks the parent FilmTvRelativeLayout to draw this tile on top, reveals
 * the shadow and score overlay and plays an enlarge animation. On losing focus it hides them and
 * plays the shrink animation.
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

public class FilmTvContentView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private Context context;
    private ImageView mImageView;
    /**
     * Default poster; only the two-argument constructor can replace it, and initView applies
     * whatever value is held here when it runs.
     */
    private int image = R.drawable.hot_default;
    private View shadowView;
    private TextView nameView, scoreView;
    private View scoreLayout;
    /**
     * These callbacks and the line flags below are package-private, so other classes in this
     * package can read them; the two setters fill the callbacks.
     */
    VoidCallback topUpListener;
    ActionCallback bottomDownListener;
    boolean topLine, bottomLine;
    /**
     * The empty defaults remain for the one- and three-argument constructors. The two-argument
     * constructor overwrites them with getString, which returns null for an absent attribute.
     */
    private String name = "", score = "";
    private OnFocusChangeListener focusChangeListener;

    public FilmTvContentView(Context context) {
        super(context);
        initView(context);
    }

    public FilmTvContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The left_line attribute is not read here.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.FilmTvContentView);
        // A missing attribute keeps the hot_default drawable set at the field.
        image = a.getResourceId(StyleableResources.FilmTvContentView_image_res, image);
        topLine = a.getBoolean(StyleableResources.FilmTvContentView_top_line, false);
        bottomLine = a.getBoolean(StyleableResources.FilmTvContentView_bottom_line, false);
        name = a.getString(StyleableResources.FilmTvContentView_score_film_name);
        score = a.getString(StyleableResources.FilmTvContentView_score_film_score);
        a.recycle();
        // initView must run after the attributes are read because it pushes image, name and score
        // into the inflated views.
        initView(context);
    }

    public FilmTvContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with a null root drops the layout's own root layout params, so addView at the
        // end supplies WRAP_CONTENT params instead.
        View v = LayoutInflater.from(this.context).inflate(R.layout.film_tv_content, null);
        shadowView = v.findViewById(R.id.shadow);
        mImageView = v.findViewById(R.id.mImageView);
        scoreLayout = v.findViewById(R.id.score);
        nameView = v.findViewById(R.id.film_name);
        scoreView = v.findViewById(R.id.film_score);
        mImageView.setImageResource(image);
        nameView.setText(name);
        scoreView.setText(score);
        setOnKeyListener(new FilmTvContentKeyListener(this));
        // The tile itself takes focus, so D-pad focus moves arrive in onFocusChange and drive the
        // animations.
        setFocusable(true);
        setOnFocusChangeListener(this);
        setOnClickListener(this);
        addView(v, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFilmInfo(String name, String score) {
        nameView.setText(name);
        scoreView.setText(score);
    }

    public void setImage(int resId) {
        mImageView.setImageResource(resId);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setOnTopUpListener(VoidCallback topUpListener) {
        this.topUpListener = topUpListener;
    }

    public void setOnBottomDownListener(ActionCallback bottomDownListener) {
        this.bottomDownListener = bottomDownListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // setFocusChangeListener must be called before the tile can gain or lose focus, because
        // the listener is called here without a null check.
        focusChangeListener.onFocusChange(v, hasFocus);
        if (hasFocus) {
            // The cast requires the tile to sit directly inside a FilmTvRelativeLayout. Passing
            // this tile's index to setSelection makes that layout draw it last, so the enlarged
            // tile overlaps its neighbours.
            FilmTvRelativeLayout parent = (FilmTvRelativeLayout) getParent();
            parent.setSelection(parent.indexOfChild(this));

            shadowView.setVisibility(View.VISIBLE);
            scoreLayout.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.film_tv_content_enlarge_anim);
            anim.setAnimationListener(new FilmTvContentEnlargeListener(this));
            // Fill-after keeps the enlarged scale once the animation ends instead of snapping back
            // to normal size.
            anim.setFillAfter(true);
            // Clearing first stops a still-running shrink or enlarge, so the new animation starts
            // from its own first frame.
            v.clearAnimation();
            v.startAnimation(anim);
        } else {
            shadowView.setVisibility(View.INVISIBLE);
            scoreLayout.setVisibility(View.INVISIBLE);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.film_tv_content_smaller_anim);
            anim.setAnimationListener(new FilmTvContentShrinkListener(this));
            anim.setFillAfter(true);
            v.clearAnimation();
            v.startAnimation(anim);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Supplies the listener that onFocusChange calls first on every focus change, before any
     * visual change.
     */
    public void setFocusChangeListener(OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }
}
