/*
 * Holds a topic tile's url, name, image url, icon resource, score and id, and orders tiles by
 * score, ascending, through compareTo.
 */
package com.dalvovio.browser.suggestHomePage;

public class TopicItem implements Comparable{
	public int iconResource;
	private String url;
	private String name;
	
	private String imageUrl;
	
	private int score;
	private int id;
	
	@Override
	public int compareTo(Object o) {
		// Casts the argument, so comparing with anything other than a TopicItem throws
		// ClassCastException.
		return compareByScore((TopicItem)o);
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIconResource() {
		return iconResource;
	}
	public void setIconResource(int iconResource) {
		this.iconResource = iconResource;
	}

	/**
	 * Equal scores compare as 0, so a sort keeps their order.
	 */
	public int compareByScore(TopicItem topic){
		// Integer.compare cannot overflow the way a subtraction could; for scores 3 and 7 it
		// returns a negative value, so 3 sorts first.
		return Integer.compare(this.getScore(), topic.getScore());
	}
}
