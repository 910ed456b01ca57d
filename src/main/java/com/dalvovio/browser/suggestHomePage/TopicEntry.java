/*
 * Read-only holder of a topic name and its integer weight.
 */
package com.dalvovio.browser.suggestHomePage;

public class TopicEntry {
	private String name;
	private int weight;
	
	public String getName() {
		return name;
	}
	public int getWeight() {
		return weight;
	}
}
