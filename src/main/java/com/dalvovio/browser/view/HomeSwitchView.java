/*
 * A home-page switch item made of an icon, a label and a background image, all inflated from one
 * layout that becomes its only child. Each of the three setTo methods repaints the item for one
 * state (current, focused or default). Index 0, 1 or 2 picks the icon for that state, and the
 * label color is changed as well. Any other index leaves the icon as it was but still updates the
 * background and text color. getClickableView returns the inflated child.
 */
package com.dalvovio.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvovio.browser.R;

public class HomeSwitchView extends RelativeLayout{
	private Context context;
	private TextView textView;
	private ImageView iconView;
	private View clickableView;
	private ImageView backgroundView;
	public HomeSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public HomeSwitchView(Context context){
		super(context);
		this.context = context;
		initView();
	}
	
	private void initView(){
		// Inflated with a null parent, so the root's layout_ attributes are dropped and addView
		// gives the child default layout params.
		clickableView = LayoutInflater.from(context).inflate(R.layout.homepage_switch_item, null);
		iconView = clickableView.findViewById(R.id.icon);
		textView = clickableView.findViewById(R.id.text);
		backgroundView = clickableView.findViewById(R.id.bg);
		this.addView(clickableView);
	}
	
	public View getClickableView(){
		return clickableView;
	}	
	
	public void setText(int textId){
		textView.setText(textId);
	}
	/**
	 * 设置为当前选中状态
	 */
	public void setToCurrent(int index){
		backgroundView.setBackgroundResource(R.drawable.icon_background_current);
		backgroundView.setVisibility(View.VISIBLE);
		// Indexes 0, 1 and 2 map to the icon_my, icon_url and icon_television drawables in their
		// current variants.
		switch (index) {
		case 0:
			iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_my_current));
			break;
		case 1:
			iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_url_current));
			break;
		case 2:
			iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_television_current));
			break;
		default:
			break;
		}
		textView.setTextColor(context.getResources().getColor(R.color.homepage_blue));		
	}	
	/**
	 * 设置为焦点状态
	 */
	public void setToFocus(int index){
		// Focus uses the home_switch_selector drawable for the background instead of the fixed
		// current background, with white text.
		backgroundView.setBackgroundResource(R.drawable.home_switch_selector);
		backgroundView.setVisibility(View.VISIBLE);
		switch (index) {
		case 0:
			iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_my_focus));
			break;
		case 1:
			iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_url_focus));
			break;
		case 2:
			iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_television_focus));
			break;
		default:
			break;
		}		
		textView.setTextColor(context.getResources().getColor(R.color.white));
	}	
	
	/**
	 * 设置为默认状态，隐藏背景
	 */
	public void setToDefault(int index){
		// INVISIBLE rather than GONE keeps the background's space in the layout, so the item does
		// not shift between states.
		backgroundView.setVisibility(View.INVISIBLE);
		switch (index) {
		case 0:
			iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_my_default));
			break;
		case 1:
			iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_url_default));
			break;
		case 2:
			iconView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_television_default));
			break;
		default:
			break;
		}
		textView.setTextColor(context.getResources().getColor(R.color.homepage_grey));
	}
}
