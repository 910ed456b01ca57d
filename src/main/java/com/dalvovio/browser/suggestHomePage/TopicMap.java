/*
 * Wraps a map from integer keys to topic entries, exposed only through a getter.
 */
package com.dalvovio.browser.suggestHomePage;

import java.util.Map;

public class TopicMap {
	private Map<Integer,TopicEntry> topics;

	public Map<Integer, TopicEntry> getTopics() {
		return topics;
	}
}
