/*
 * Builds the home-page shortcut tiles (TopicItem) for a set of fixed partner sites and reports
 * which install channel the app was built for. The channel name is the "UMENG_CHANNEL" meta-data
 * string from the app's own manifest entry. The singleton reads it once at construction, while
 * isUnknownChannel re-reads it on every call and checks it against channelNames. The static
 * create*Channel factories share no state; each call returns a new TopicItem whose name comes from
 * string resources.
 */
package com.dalvovio.browser.channel;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dalvovio.browser.Browser;
import com.dalvovio.browser.R;
import com.dalvovio.browser.suggestHomePage.TopicItem;

import java.util.ArrayList;
import java.util.List;

public class ChannelManager {
    private static ChannelManager instance;
    /**
     * getIntervalList returns these values each raised by one.
     */
    public static final int[] intervals = new int[]{3, 5, 10};
    public static boolean enabled = true;
    /**
     * isUnknownChannel matches the manifest channel against these strings exactly, so case and
     * spelling must agree.
     */
    public static final String[] channelNames = {"SHAFA", "DANGBEI", "DIANSHIZHIJIA", "QIPO", "AIJIA",
            "HUANSHANGDIAN", "360", "DUOLESHICHANG", "ALI"};

    /**
     * Kept as "MARKET" when the package lookup in the constructor throws NameNotFoundException.
     */
    private String channelName = "MARKET";
    private boolean initialized = false;
    private int retryCount = 0;

    private ChannelManager() {
        try {
            channelName = getUmengChannel();
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Creates the instance lazily on first call. The second null check inside the lock stops two
     * threads that both passed the first check from building two instances.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when the channel is absent from channelNames, when the meta-data key is missing
     * (getString gives null, which equals no entry), or when the package lookup fails.
     */
    public static boolean isUnknownChannel() {
        try {
            for (int i = 0; i < channelNames.length; i++) {
                // getUmengChannel runs again on each pass, so one check can make up to
                // channelNames.length package-manager lookups.
                if (channelNames[i].equals(getUmengChannel())) {
                    return false;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return true;
    }

    /**
     * Reads the channel fresh from the package manager on every call, with no caching.
     */
    public static String getUmengChannel() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = Browser.getBrowserApp().getPackageManager();
        // GET_META_DATA is required; without it, ApplicationInfo.metaData is left null.
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(Browser.getBrowserApp().getPackageName(), PackageManager.GET_META_DATA);
        Bundle bundle = applicationInfo.metaData;
        // Returns null when the manifest has no "UMENG_CHANNEL" entry.
        return bundle.getString("UMENG_CHANNEL");
    }

    /**
     * Builds a new list each call. For example, {3, 5, 10} becomes [4, 6, 11].
     */
    public static List<Integer> getIntervalList() {
        List<Integer> intervalList = new ArrayList<Integer>();
        for (int i = 0; i < intervals.length; i++) {
            intervalList.add(intervals[i] + 1);
        }
        return intervalList;
    }

    /**
     * Every factory below fills a TopicItem the same way. The id is 1 and the image URL is null.
     * Only the URL, name, drawable and score differ.
     */
    public static TopicItem createShafaChannel() {
        TopicItem shafa = new TopicItem();
        shafa.setId(1);
        shafa.setUrl("http://app.shafa.com/?source=tvvendor_browser_tv");
        shafa.setImageUrl(null);
        // The name is resolved from resources at call time, so it follows the app's current
        // locale.
        shafa.setName(Browser.getBrowserApp().getString(R.string.shafawang));
        shafa.setScore(3);
        shafa.setIconResource(R.drawable.shafa);
        return shafa;
    }

    public static TopicItem createDangbeiChannel() {
        TopicItem dangbei = new TopicItem();
        dangbei.setId(1);
        dangbei.setUrl("http://www.dangbei.com/db/mobile/tvvendor.html");
        dangbei.setImageUrl(null);
        dangbei.setName(Browser.getBrowserApp().getString(R.string.dangbei));
        dangbei.setScore(3);
        dangbei.setIconResource(R.drawable.dangbei);
        return dangbei;
    }

    public static TopicItem createDianshizhijiaChannel() {
        TopicItem dianshizhijia = new TopicItem();
        dianshizhijia.setId(1);
        dianshizhijia.setUrl("http://fs.xiangkanzs.com/");
        dianshizhijia.setImageUrl(null);
        dianshizhijia.setName(Browser.getBrowserApp().getString(R.string.dianshizhijia));
        dianshizhijia.setScore(3);
        dianshizhijia.setIconResource(R.drawable.dianshizhijia);
        return dianshizhijia;
    }

    public static TopicItem createQspChannel() {
        TopicItem qsp = new TopicItem();
        qsp.setId(1);
        qsp.setUrl("http://www.qsptv.com/");
        qsp.setImageUrl(null);
        qsp.setName(Browser.getBrowserApp().getString(R.string.qsp));
        qsp.setScore(5);
        qsp.setIconResource(R.drawable.qsp);
        return qsp;
    }

    /**
     * Has the same score of 5 as createQspChannel and createHuanshequChannel.
     */
    public static TopicItem createSuningChannel() {
        TopicItem suningyigou = new TopicItem();
        suningyigou.setId(1);
        suningyigou.setUrl("http://www.suning.com/");
        suningyigou.setImageUrl(null);
        suningyigou.setName(Browser.getBrowserApp().getString(R.string.suningyigou));
        suningyigou.setScore(5);
        suningyigou.setIconResource(R.drawable.suningyigou);
        return suningyigou;
    }

    /**
     * 10 is the largest score any factory here sets, and only this method and createPengfuChannel
     * use it.
     */
    public static TopicItem createDefaultThirdChannel() {
        TopicItem cloudDisk = new TopicItem();
        cloudDisk.setId(1);
        cloudDisk.setUrl("http://cloud.tvvendor.example/m/tvt.html");
        cloudDisk.setImageUrl(null);
        cloudDisk.setName(Browser.getBrowserApp().getString(R.string.letvcloud));
        cloudDisk.setScore(10);
        cloudDisk.setIconResource(R.drawable.leshiyunpan);
        return cloudDisk;
    }

    public static TopicItem createPengfuChannel() {
        TopicItem pengfu = new TopicItem();
        pengfu.setId(1);
        pengfu.setUrl("http://pengfu.tiexue.net/");
        pengfu.setImageUrl(null);
        pengfu.setName(Browser.getBrowserApp().getString(R.string.pengfu));
        pengfu.setScore(10);
        pengfu.setIconResource(R.drawable.pengfu);
        return pengfu;
    }

    public static TopicItem createAijiaChannel() {
        TopicItem aijia = new TopicItem();
        aijia.setId(1);
        aijia.setUrl("http://app.ijiatv.com/");
        aijia.setImageUrl(null);
        aijia.setName(Browser.getBrowserApp().getString(R.string.aijia));
        aijia.setScore(3);
        aijia.setIconResource(R.drawable.aijia);
        return aijia;
    }

    public static TopicItem createQipoChannel() {
        TopicItem qipo = new TopicItem();
        qipo.setId(1);
        qipo.setUrl("http://down.7po.com");
        qipo.setImageUrl(null);
        qipo.setName(Browser.getBrowserApp().getString(R.string.qipo));
        qipo.setScore(3);
        qipo.setIconResource(R.drawable.qipo);
        return qipo;
    }

    public static TopicItem createHuanshangdianChannel() {
        TopicItem huanshangdian = new TopicItem();
        huanshangdian.setId(1);
        huanshangdian.setUrl("http://www.tvhuan.com/huanstore/");
        huanshangdian.setImageUrl(null);
        huanshangdian.setName(Browser.getBrowserApp().getString(R.string.huanshangdian));
        huanshangdian.setScore(3);
        huanshangdian.setIconResource(R.drawable.huanshangdian);
        return huanshangdian;
    }

    public static TopicItem createChannel360() {
        TopicItem channel360 = new TopicItem();
        channel360.setId(1);
        channel360.setUrl("http://tv.360.cn/zhushou");
        channel360.setImageUrl(null);
        channel360.setName(Browser.getBrowserApp().getString(R.string.channel360));
        channel360.setScore(3);
        channel360.setIconResource(R.drawable.channel360);
        return channel360;
    }

    public static TopicItem createDuoleshichangChannel() {
        TopicItem duoleshichang = new TopicItem();
        duoleshichang.setId(1);
        duoleshichang.setUrl("http://www.duohappy.cn/zt/tv/client.html");
        duoleshichang.setImageUrl(null);
        duoleshichang.setName(Browser.getBrowserApp().getString(R.string.duoleshichang));
        duoleshichang.setScore(3);
        duoleshichang.setIconResource(R.drawable.duoleshichang);
        return duoleshichang;
    }

    /**
     * This shares the URL, name and drawable of createQspChannel, with a score of 3.
     */
    public static TopicItem createQspPartnerChannel() {
        TopicItem qsp = new TopicItem();
        qsp.setId(1);
        qsp.setUrl("http://www.qsptv.com/");
        qsp.setImageUrl(null);
        qsp.setName(Browser.getBrowserApp().getString(R.string.qsp));
        qsp.setScore(3);
        qsp.setIconResource(R.drawable.qsp);
        return qsp;
    }

    public static TopicItem createHuanshequChannel() {
        TopicItem huanshequ = new TopicItem();
        huanshequ.setId(1);
        huanshequ.setUrl("http://bbs.tvhuan.com/");
        huanshequ.setImageUrl(null);
        huanshequ.setName(Browser.getBrowserApp().getString(R.string.huanshequ));
        huanshequ.setScore(5);
        huanshequ.setIconResource(R.drawable.huanshequ);
        return huanshequ;
    }

    /**
     * Returns the value cached when the singleton was built, which can differ from a later
     * getUmengChannel call only if the meta-data changes.
     */
    public String getChannelName() {
        return channelName;
    }
}
