/*
 * Provides string blank checks and a literal search-and-replace used to decode a handful of HTML
 * entities.
 */
package com.dalvovio.browser.videoplayer.parser;

class StringUtil {
    StringUtil() {
    }

    public static String replaceText(String text, String oldStr, String newStr) {
        // An empty or null search string returns the text unchanged, which also keeps the loop
        // below from matching an empty string forever.
        if (oldStr == null || oldStr.equals("")) {
            return text;
        }
        String temp = "";
        int sLen = oldStr.length();
        while (true) {
            int sPos = text.indexOf(oldStr);
            if (sPos == -1) {
                return temp + text;
            }
            temp = temp + text.substring(0, sPos) + newStr;
            // Each pass cuts the text after the match, so replaceText("a&amp;b&amp;", "&amp;",
            // "&") builds "a&b&".
            text = text.substring(sLen + sPos);
        }
    }

    public static String unescapeHtml(String html) {
        // Blank input, including all-whitespace, returns null rather than the input.
        if (isBlank(html)) {
            return null;
        }
        return replaceText(replaceText(replaceText(replaceText(replaceText(html, "&amp;", "&"), "&lt;", "<"), "&gt;", ">"), "&nbsp;", " "), "&quot;", "\"");
    }

    public static boolean isBlank(String str) {
        return str == null || str.length() == 0 || isEmpty(str.trim());
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
