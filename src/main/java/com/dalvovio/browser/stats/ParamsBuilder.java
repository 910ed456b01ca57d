/*
 * Builds the JSON bodies for link and playback reports. A lazily created singleton holds the
 * device fields and a DeviceInfo. fillCommonFields writes the shared keys, and each build method
 * adds its own keys on top before serializing. String values pass through nonNull because
 * org.json's put removes a key given null, so the keys always appear, with "" in place of null.
 */
package com.dalvovio.browser.stats;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dalvovio.browser.Browser;
import com.dalvovio.browser.channel.ChannelManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsBuilder {

    private String version;
    private String mac;
    private String brand;
    private String model;
    private String uuid = "";
    private String hwBrand;
    private String hwDevice;
    private String hwModel;
    private String hwHardware;
    private String hwId;
    private String hwSerial;

    private DeviceInfo deviceInfo;

    private static ParamsBuilder instance;

    public static ParamsBuilder getInstance() {
        if (instance == null) {
            synchronized (ParamsBuilder.class) {
                if (instance == null) {
                    instance = new ParamsBuilder();
                }
            }
        }
        return instance;
    }

    private ParamsBuilder() {
        deviceInfo = new DeviceInfo(Browser.getBrowserApp());
    }

    public String buildLinkJson(String url) {
        JSONObject json = fillCommonFields(new JSONObject());
        // The url must be non-null; isEncoded calls length on it.
        String host = extractHost(url);
        try {
            json.put("url", nonNull(host));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String buildPlayJson(String title, String url, String uuid, int duration){
        JSONObject json = fillCommonFields(new JSONObject());
        try {
            // The common uuid is dropped, and the uuid passed in is written in its place.
            json.remove("uuid");
            json.put("title", nonNull(title));
            json.put("url", nonNull(url));
            json.put("uuid", nonNull(uuid));
            // dur is an integer count of seconds.
            json.put("dur", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private JSONObject fillCommonFields(JSONObject json) {
        try {
            json.put("sv", nonNull("2.0"));
            json.put("mac", nonNull(mac));
            json.put("ver", nonNull(version));
            json.put("hwBrand", nonNull(hwBrand));
            json.put("hwDevice", nonNull(hwDevice));
            json.put("hwModel", nonNull(hwModel));
            json.put("hwHardware", nonNull(hwHardware));
            json.put("hwId", nonNull(hwId));
            json.put("hwSerial", nonNull(hwSerial));
            json.put("model", nonNull(model));
            json.put("uuid", nonNull(uuid));
            json.put("bundle", 0);
            // The channel name does not pass through nonNull, so a null name leaves the key out.
            json.put("channel", ChannelManager.getInstance().getChannelName());
            // A model that matches the supported list by substring gets a fixed brand string
            // instead of the brand field.
            if (DeviceInfo.isModelSupported(nonNull(model)))
                json.put("brand", "acme");
            else
                json.put("brand", nonNull(brand));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private String nonNull(String value) {
        return value == null ? "" : value;
    }

    // Returns the host part of the url, or null when none is found
    private String extractHost(String url) {
        String regex = "(?<=//|)((\\w)+\\.)+\\w+";
        // Text that is not already encoded is form-encoded first, keeping its slashes, so its
        // "://" becomes "%3A//" and the host still follows "//".
        String target = isEncoded(url) ? url : URLEncoder.encode(url).replace("%2F", "/");
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(target);
        if (m.find()) {
            return m.group();
        }
        return null;
    }

    public String newUuid() {
        return deviceInfo.generateUuid();
    }

    // True when the url is non-empty and every '%' is followed by two hex digits
    private boolean isEncoded(String url) {
        int len = url.length();
        if (len == 0) {
            return false;
        }
        int firstPercent = url.indexOf('%');
        if (firstPercent >= 0) {
            // The scan starts at the first '%' and skips the two hex digits after each '%'. For
            // example, "a%2Fb" passes at index 1 and returns true. "50%" fails because nothing
            // follows the '%', and "%2G" fails because 'G' is not a hex digit.
            for (int i = firstPercent; i < len; ++i) {
                char c = url.charAt(i);
                if (c != '%') continue;
                // This branch is taken when fewer than two characters follow the '%'.
                if (i >= len - 2) {
                    return false;
                }
                try {
                    hexValue((byte) url.charAt(i + 1));
                    hexValue((byte) url.charAt(i + 2));
                } catch (IllegalArgumentException e) {
                    return false;
                }
                i += 2;
            }
        }
        return true;
    }

    private static int hexValue(byte b) {
        // Digits map to 0–9 and 'A'–'F' or 'a'–'f' map to 10–15, so 'b' gives 11. Any other byte
        // throws, and isEncoded catches that as "not encoded".
        if (b >= (byte) 0x30 && b <= (byte) 0x39) return (b - (byte) 0x30);
        if (b >= (byte) 0x41 && b <= (byte) 0x46) return (b - (byte) 0x41 + 10);
        if (b >= (byte) 0x61 && b <= (byte) 0x66) return (b - (byte) 0x61 + 10);
        throw new IllegalArgumentException("Invalid hex char '" + b + "'");
    }
}
