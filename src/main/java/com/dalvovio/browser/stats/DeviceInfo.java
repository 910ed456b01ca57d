/*
 * Gathers device and app facts used in the stats payloads: the app version name, the product name
 * read from system properties and a random id. It also tests whether a product name matches the
 * supported or special model lists. The static checks read the system properties again on every
 * call.
 */
package com.dalvovio.browser.stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceInfo {

    /**
     * isModelSupported matches by substring, so a product name containing any entry passes. For
     * example, "X60PRO" matches "X60".
     */
    public static final String[] MODELS = new String[]{"C1", "C1S", "C1A", "C1B", "T1", "T1S", "NEWC1S", "S40", "GS39", "S50", "S240", "S250", "X60", "MAX70","C2","S2-40","S2-50"};

    /**
     * isSpecialModel needs the whole upper-cased name to equal an entry.
     */
    public static final String[] SPECIAL_MODELS = new String[]{"T1", "S40", "S50"};

    private Context context;
    
    TelephonyManager telephonyManager;
    
    public DeviceInfo(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getAppVersion() {
       // Returns "" when the package lookup throws.
       String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getProductName() {
        // The second property is read only when the first is null or empty.
        String s = SystemProperties.get("ro.letv.product.name");
        if(s == null || "".equals(s)){
            s = SystemProperties.get("persist.product.letv.name");
        }
        return s;
    }

    public String generateUuid() {
        // Joining the parts of UUID.toString without its hyphens gives 32 hex characters.
        UUID uuid = UUID.randomUUID();
        String[] uuids = uuid.toString().split("-");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < uuids.length; i++) {
            builder.append(uuids[i]);
        }
        return builder.toString();
    }

    public static boolean isModelSupported(String prodname) {
        boolean supported = false;

        if (prodname != null) {
            for (int i = 0; i < MODELS.length; i++) {
                // The name is upper-cased before matching. For example, "c1s" becomes "C1S", which
                // already contains the first entry "C1", so the loop stops there.
                if (prodname.toUpperCase().contains(MODELS[i])) {
                    supported = true;
                    break;
                }
            }
        }
        return supported;
    }

    public static boolean isSpecialModel(String prodname) {
        boolean isSpecial = false;

        if (prodname != null) {
            for (int i = 0; i < SPECIAL_MODELS.length; i++) {
                // The comparison is exact after upper-casing: "t1" matches "T1", but "T1S" does
                // not.
                if (prodname.toUpperCase().equals(SPECIAL_MODELS[i])) {
                    isSpecial = true;
                    break;
                }
            }
        }
        return isSpecial;
    }

    public static boolean isSupportedDevice() {
        return isModelSupported(getProductName());
    }

    public static boolean isSpecialDevice() {
        return isSpecialModel(getProductName());
    }
}
