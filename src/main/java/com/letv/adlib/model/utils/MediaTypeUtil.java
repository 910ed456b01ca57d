/*
 * Guesses a MIME type from substrings of a URI, defaulting to video/x-flv when no known extension
 * matches.
 */
package com.letv.adlib.model.utils;

public class MediaTypeUtil {
	public static String getResourceType(String uri) {
		String result = "video/x-flv"; // default
		// uri must be non-null, and lowercasing lets ".MP4" match; the checks run in order, so
		// "a.flv.mp4" yields video/x-flv.
		uri = uri.toLowerCase();
		if (uri.contains(".flv") || uri.contains("letvextid=1")) {
			result = "video/x-flv";
		} else if (uri.contains(".mp4") || uri.contains(".f4v")) {
			result = "video/mp4";
		} else if (uri.contains(".swf")) {
			result = "application/x-shockwave-flash";
		} else if (uri.contains(".jpg") || uri.contains(".jpeg")) {
			result = "image/jpeg";
		} else if (uri.contains(".png")) {
			result = "image/png";
		} else if (uri.contains(".gif")) {
			result = "image/gif";
		}

		return result;
	}
}
