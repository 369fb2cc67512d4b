/*
 * Shared app-wide values: reassignable strings, an integer table and distinct start-type codes
 * that can serve as switch labels.
 */
package com.galnelio.mall.config;

public class Constants {
    /**
     * These three strings are not final, so any code can reassign them for every reader.
     */
    public static String APPNAME = "com.galnelio.mall";
    /**
     * Begins with '?', so it forms a query only when appended to an address that has none.
     */
    public static String VideoImg = "?x-oss-process=video/snapshot,t_10000,m_fast,ar_auto";
    public static String errorImg = "https://oss.shop.example/images/20211028/53b77eea3646418f869cb53e04e55191.png";
    /**
     * Gaps repeat 2, 3, 2, 2, 3, so every fifth entry rises by 12 (2, 14, 26, 38, 50), and the
     * elements stay writable.
     */
    public static final int[] BLACKKEY_CODE = {2, 4, 7, 9, 11, 14, 16, 19, 21, 23, 26, 28, 31, 33, 35, 38, 40, 43, 45, 47, 50};
    //活动页获取详情(0是来自State/ 1 是来自Video/ 2 是来自MyVideo/ 3来自我的浏览Video/ 4来自首页推荐Video/ 5来自其他，已有挨着的Video/ 6来自搜索 Video/ 7 来自详情视频/ )
    public static final int startTypeState = 0;
    public static final int startTypeVideo = 1;
    public static final int startTypeMyVideo = 2;
    public static final int startTypeMyHistoryVideo = 3;
    public static final int startTypeHomeVideoChild1 = 4;
    public static final int startTypeHomeVideoChildOther = 5;
    public static final int startTypesearchResourceVideo = 6;
    public static final int startTypeInfoVideo = 7;
    /**
     * The values skip some ranges but all stay distinct, so one switch can tell them apart.
     */
    public static final int startTypeVideoDetail = 98;
    public static final int startTypeAudio = 102;
    public static final int startTypeAudioChild = 103;
    public static final int startTypeMyAudio = 104;
    public static final int startTypeMyHistoryAudio = 105;
    public static final int startTypesearchResourceAudio = 106;
    public static final int startTypeInfoAudio = 107;
    public static final int startTypeHomeInfoAudio = 108;
    public static final int startTypeAudioDetail = 200;
    public static final int startTiktokBack = 11998;

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
