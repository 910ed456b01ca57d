/*
 * A focusable poster tile that loads its image from the bean's imageUrl and reacts to focus
 * changes. On gaining focus it passes the bean's url and description to its group and marks its
 * own index as the group's selection. It does the same in the scroll view when the group sits in a
 * MyHorizontalScrollView. It then fills the title and score texts, shows the overlays and plays
 * the group's enlarge animator. On losing focus it hides the shadow and score overlays and plays
 * the group's shrink animator.
 */
package com.dalvovio.browser.suggestHomePage;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvovio.browser.R;
import com.dalvovio.browser.image.ImageLoader;
import com.dalvovio.browser.view.MyHorizontalScrollView;

class SpecialTopicItemView extends FrameLayout implements View.OnFocusChangeListener{
	private Context context;
	private ImageView posterView;
	private View shadowView;
	private VideoItem bean;
	private View scoreView;
	private TextView titleView;
	private TextView scoreText;
	/**
	 * Set through setGroup; until then, focus changes skip the text and selection updates but
	 * still animate.
	 */
	private SpecialTopicGroupView group;
	public SpecialTopicItemView(Context context) {
		super(context);
		initView(context);
	}
	
	public void setGroup(SpecialTopicGroupView group){
		this.group = group;
	}
	
	private void initView(Context context){
		this.context = context;
		View contentView = LayoutInflater.from(this.context).inflate(R.layout.special_topic_item,null);
		posterView = contentView.findViewById(R.id.mImageView);
		shadowView = contentView.findViewById(R.id.shadow);
		scoreView = contentView.findViewById(R.id.score);
		titleView = contentView.findViewById(R.id.film_name);
		scoreText = contentView.findViewById(R.id.film_score);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnFocusChangeListener(this);
		addView(contentView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
	public void setBean(VideoItem bean){
		this.bean = bean;
		if(bean != null)
			ImageLoader.display(posterView, bean.imageUrl, R.drawable.album_item_default);
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if(bean != null && group != null){
				group.setTitleAndDetail(bean.url,bean.description);
				group.setSelection(group.indexOfChild(this));
				titleView.setText(bean.title);
				scoreText.setText(bean.subtitle);
				View mParent = (View) group.getParent();
				if (mParent != null && (mParent instanceof MyHorizontalScrollView)) {
					((MyHorizontalScrollView)mParent).setSelection(group.indexOfChild(this));
				}
			}
			shadowView.setVisibility(View.VISIBLE);
			scoreView.setVisibility(View.VISIBLE);
			// The animator comes from the tile's actual parent, which must be a
			// SpecialTopicGroupView, and is retargeted to this tile before each start.
			ObjectAnimator mAni = ((SpecialTopicGroupView)v.getParent()).getItemLargeAnimator();
			mAni.setTarget(v);
			mAni.start(); 
		}else{
			shadowView.setVisibility(View.INVISIBLE);
			scoreView.setVisibility(View.INVISIBLE);
			ObjectAnimator mAni = ((SpecialTopicGroupView)v.getParent()).getItemSmallAnimator();
			mAni.setTarget(v);
			mAni.start(); 
		}
	
	}
	
	
}
