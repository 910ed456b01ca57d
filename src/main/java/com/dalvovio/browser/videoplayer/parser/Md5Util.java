/*
 * Returns the lowercase hexadecimal MD5 digest of a string, 32 characters for the 16-byte digest,
 * or null if hashing throws.
 */
package com.dalvovio.browser.videoplayer.parser;

import java.security.MessageDigest;

public class Md5Util {
    static char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static final String md5(String string) {
        try {
            // Bytes come from the platform default charset, so non-ASCII input hashes by that
            // encoding.
            byte[] strTemp = string.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] str = new char[(j * 2)];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The high nibble then the low one index hexDigits; byte 0xAF gives 'a' then 'f'.
                str[k++] = hexDigits[(byte0 >>> 4) & 15];
                str[k++] = hexDigits[byte0 & 15];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
