package com.dalvovio.browser.provider;

import android.net.Uri;

/**
 * Most-visited sites: the history rows, read with a sort order such as "visits DESC LIMIT 6".
 */
public final class VisitedContract {
    /**
     * Has no row form: "visited/#" matches nothing and the provider throws.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + BrowserProvider.AUTHORITY + "/visited");
}
