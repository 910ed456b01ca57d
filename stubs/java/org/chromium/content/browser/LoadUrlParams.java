// Stand-in for Chromium's LoadUrlParams: a URL to load with its extra request headers.
package org.chromium.content.browser;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class LoadUrlParams {
    final String mUrl;
    Map<String, String> mExtraHeaders;

    public LoadUrlParams(String url) {
        mUrl = url;
    }

    public void setExtraHeaders(Map<String, String> extraHeaders) {
        mExtraHeaders = extraHeaders;
    }

    /** A data: URL holding data of the given MIME type. */
    public static LoadUrlParams createLoadDataParams(String data, String mimeType, boolean isBase64Encoded) {
        String encoded = isBase64Encoded ? data
                : Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return new LoadUrlParams("data:" + mimeType + ";base64," + encoded);
    }
}
