package com.dalvovio.browser.channel;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dalvovio.browser.Browser;
import com.dalvovio.browser.R;
import com.dalvovio.browser.suggestHomePage.TopicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the channel name read from manifest metadata, and builds the fixed home-page entries for
 * each partner channel.
 */
public class ChannelManager {
    private static ChannelManager instance;
    /**
     * Callers see these values plus one, from getIntervalList.
     */
    public static final int[] intervals = new int[]{3, 5, 10};
    public static boolean enabled = true;
    /**
     * These are the channel names treated as known by isUnknownChannel. Matching is exact and
     * case-sensitive.
     */
    public static final String[] channelNames = {"SHAFA", "DANGBEI", "DIANSHIZHIJIA", "QIPO", "AIJIA",
            "HUANSHANGDIAN", "360", "DUOLESHICHANG", "ALI"};

    /**
     * This stays "MARKET" when the package lookup fails. It is replaced by the metadata value,
     * which may be null, when the lookup succeeds.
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
     * The instance is built lazily. The second null check inside the lock stops two threads from
     * both building one.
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
     * Returns true when the lookup fails, and also when the metadata value is null or not listed.
     * The metadata is read again on every loop pass.
     */
    public static boolean isUnknownChannel() {
        try {
            for (int i = 0; i < channelNames.length; i++) {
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
     * Reads the UMENG_CHANNEL string from this app's application metadata. It throws only when the
     * package itself cannot be found.
     */
    public static String getUmengChannel() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = Browser.getBrowserApp().getPackageManager();
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(Browser.getBrowserApp().getPackageName(), PackageManager.GET_META_DATA);
        Bundle bundle = applicationInfo.metaData;
        return bundle.getString("UMENG_CHANNEL");
    }

    /**
     * Each entry is one more than its value in intervals, so {3, 5, 10} gives [4, 6, 11]. A new
     * list is built on every call.
     */
    public static List<Integer> getIntervalList() {
        List<Integer> intervalList = new ArrayList<Integer>();
        for (int i = 0; i < intervals.length; i++) {
            intervalList.add(intervals[i] + 1);
        }
        return intervalList;
    }

    /**
     * Every factory below fills a TopicItem the same way. Rank is 1 and the image URL is null. The
     * title holds the target URL. The index holds a drawable resource id instead of a position.
     * Only the URL, subtitle, drawable and score differ.
     */
    public static TopicItem createShafaChannel() {
        TopicItem shafa = new TopicItem();
        shafa.setRank(1);
        shafa.setTitle("http://app.shafa.com/?source=tvvendor_browser_tv");
        shafa.setImageUrl(null);
        shafa.setSubtitle(Browser.getBrowserApp().getString(R.string.shafawang));
        shafa.setScore(3);
        shafa.setIndex(R.drawable.shafa);
        return shafa;
    }

    public static TopicItem createDangbeiChannel() {
        TopicItem dangbei = new TopicItem();
        dangbei.setRank(1);
        dangbei.setTitle("http://www.dangbei.com/db/mobile/tvvendor.html");
        dangbei.setImageUrl(null);
        dangbei.setSubtitle(Browser.getBrowserApp().getString(R.string.dangbei));
        dangbei.setScore(3);
        dangbei.setIndex(R.drawable.dangbei);
        return dangbei;
    }

    public static TopicItem createDianshizhijiaChannel() {
        TopicItem dianshizhijia = new TopicItem();
        dianshizhijia.setRank(1);
        dianshizhijia.setTitle("http://fs.xiangkanzs.com/");
        dianshizhijia.setImageUrl(null);
        dianshizhijia.setSubtitle(Browser.getBrowserApp().getString(R.string.dianshizhijia));
        dianshizhijia.setScore(3);
        dianshizhijia.setIndex(R.drawable.dianshizhijia);
        return dianshizhijia;
    }

    /**
     * This is the same as createQspPartnerChannel except that the score is 5 instead of 3.
     */
    public static TopicItem createQspChannel() {
        TopicItem qsp = new TopicItem();
        qsp.setRank(1);
        qsp.setTitle("http://www.qsptv.com/");
        qsp.setImageUrl(null);
        qsp.setSubtitle(Browser.getBrowserApp().getString(R.string.qsp));
        qsp.setScore(5);
        qsp.setIndex(R.drawable.qsp);
        return qsp;
    }

    public static TopicItem createSuningChannel() {
        TopicItem suningyigou = new TopicItem();
        suningyigou.setRank(1);
        suningyigou.setTitle("http://www.suning.com/");
        suningyigou.setImageUrl(null);
        suningyigou.setSubtitle(Browser.getBrowserApp().getString(R.string.suningyigou));
        suningyigou.setScore(5);
        suningyigou.setIndex(R.drawable.suningyigou);
        return suningyigou;
    }

    /**
     * The score of 10 here and in createPengfuChannel is the highest of the factories.
     */
    public static TopicItem createDefaultThirdChannel() {
        TopicItem cloudDisk = new TopicItem();
        cloudDisk.setRank(1);
        cloudDisk.setTitle("http://cloud.tvvendor.example/m/tvt.html");
        cloudDisk.setImageUrl(null);
        cloudDisk.setSubtitle(Browser.getBrowserApp().getString(R.string.letvcloud));
        cloudDisk.setScore(10);
        cloudDisk.setIndex(R.drawable.leshiyunpan);
        return cloudDisk;
    }

    public static TopicItem createPengfuChannel() {
        TopicItem pengfu = new TopicItem();
        pengfu.setRank(1);
        pengfu.setTitle("http://pengfu.tiexue.net/");
        pengfu.setImageUrl(null);
        pengfu.setSubtitle(Browser.getBrowserApp().getString(R.string.pengfu));
        pengfu.setScore(10);
        pengfu.setIndex(R.drawable.pengfu);
        return pengfu;
    }

    public static TopicItem createAijiaChannel() {
        TopicItem aijia = new TopicItem();
        aijia.setRank(1);
        aijia.setTitle("http://app.ijiatv.com/");
        aijia.setImageUrl(null);
        aijia.setSubtitle(Browser.getBrowserApp().getString(R.string.aijia));
        aijia.setScore(3);
        aijia.setIndex(R.drawable.aijia);
        return aijia;
    }

    public static TopicItem createQipoChannel() {
        TopicItem qipo = new TopicItem();
        qipo.setRank(1);
        qipo.setTitle("http://down.7po.com");
        qipo.setImageUrl(null);
        qipo.setSubtitle(Browser.getBrowserApp().getString(R.string.qipo));
        qipo.setScore(3);
        qipo.setIndex(R.drawable.qipo);
        return qipo;
    }

    public static TopicItem createHuanshangdianChannel() {
        TopicItem huanshangdian = new TopicItem();
        huanshangdian.setRank(1);
        huanshangdian.setTitle("http://www.tvhuan.com/huanstore/");
        huanshangdian.setImageUrl(null);
        huanshangdian.setSubtitle(Browser.getBrowserApp().getString(R.string.huanshangdian));
        huanshangdian.setScore(3);
        huanshangdian.setIndex(R.drawable.huanshangdian);
        return huanshangdian;
    }

    public static TopicItem createChannel360() {
        TopicItem channel360 = new TopicItem();
        channel360.setRank(1);
        channel360.setTitle("http://tv.360.cn/zhushou");
        channel360.setImageUrl(null);
        channel360.setSubtitle(Browser.getBrowserApp().getString(R.string.channel360));
        channel360.setScore(3);
        channel360.setIndex(R.drawable.channel360);
        return channel360;
    }

    public static TopicItem createDuoleshichangChannel() {
        TopicItem duoleshichang = new TopicItem();
        duoleshichang.setRank(1);
        duoleshichang.setTitle("http://www.duohappy.cn/zt/tv/client.html");
        duoleshichang.setImageUrl(null);
        duoleshichang.setSubtitle(Browser.getBrowserApp().getString(R.string.duoleshichang));
        duoleshichang.setScore(3);
        duoleshichang.setIndex(R.drawable.duoleshichang);
        return duoleshichang;
    }

    /**
     * This shares the URL, subtitle and drawable of createQspChannel, with a score of 3.
     */
    public static TopicItem createQspPartnerChannel() {
        TopicItem qsp = new TopicItem();
        qsp.setRank(1);
        qsp.setTitle("http://www.qsptv.com/");
        qsp.setImageUrl(null);
        qsp.setSubtitle(Browser.getBrowserApp().getString(R.string.qsp));
        qsp.setScore(3);
        qsp.setIndex(R.drawable.qsp);
        return qsp;
    }

    public static TopicItem createHuanshequChannel() {
        TopicItem huanshequ = new TopicItem();
        huanshequ.setRank(1);
        huanshequ.setTitle("http://bbs.tvhuan.com/");
        huanshequ.setImageUrl(null);
        huanshequ.setSubtitle(Browser.getBrowserApp().getString(R.string.huanshequ));
        huanshequ.setScore(5);
        huanshequ.setIndex(R.drawable.huanshequ);
        return huanshequ;
    }

    public String getChannelName() {
        return channelName;
    }
}
