package com.dalvovio.browser.suggestHomePage;

/**
 * Raw Comparable; compareTo throws ClassCastException for anything that is not a TopicItem.
 */
public class TopicItem implements Comparable{
	public int index;
	private String title;
	private String subtitle;
	
	private String imageUrl;
	
	private int score;
	private int rank;
	
	@Override
	public int compareTo(Object o) {
		return compareByScore((TopicItem)o);
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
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
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Equal scores compare as 0, so a sort keeps their order.
	 */
	public int compareByScore(TopicItem topic){
		return Integer.compare(this.getScore(), topic.getScore());
	}
}
