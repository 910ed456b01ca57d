/*
 * Thin wrapper over the analytics agent that sends an event identified by a page id, with an
 * optional one-entry parameter map.
 */
package com.dalvovio.browser.stats2;

import android.content.Context;

import com.analytics.agent.EventAgent;

import java.util.HashMap;

public class EventReporter {
	
	
	/**
	 * Identifiers for settings events, one per entry.
	 */
	public static final String[] SETTING_KEYS = {
		"setting_start_livetv",
		"setting_use_baidu_player",
		"setting_reset_livetv_data",
		"setting_mouse_sensitivity",
		"setting_full_screen",
		"setting_text_size",
		"setting_clear_cache",
		"setting_clear_history",
		"setting_show_security_warnings",
		"setting_accept_cookies",
		"setting_clear_cookies",
		"setting_reset_default_preferences",
		"setting_about_us",
		"setting_check_upgrade"
		};
	
	
	/**
	 * 发送统计事件,key和value都不为空时附带该参数
	 * @param pageId 页面ID编号
	 */
	public static void reportEvent(Context context, String pageId, String key, String value) {
		// If either key or value is null, the event goes out without parameters; every
		// download-screen call here passes nulls.
		if (key == null || value == null) {
			EventAgent.onEvent(context, pageId);
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(key, value);
			EventAgent.onEvent(context, pageId, map);
		}
	}

}
