/*
 * Mutable static build settings: config version strings for each market and tier, the active
 * APP_VERSION set to the paid store value, the target market and the sandbox or production mode,
 * plus a fixed build flag and the Room schema version.
 */
package com.zenrarel.SlotMachine;

public class BuildConstants {


    public static String VERSION_CONFIG_PAID_PLAYSTORE = "8.1.38";
    public static String VERSION_CONFIG_PAID_AMAZON = "7.0.1";
    public static String VERSION_CONFIG_LITE_PLAYSTORE = "9.1.38";
    public static String VERSION_CONFIG_LITE_AMAZON = "8.0.1";
    public static String APP_VERSION = VERSION_CONFIG_PAID_PLAYSTORE;
    public static MARKET BUILT_FOR_MARKET = MARKET.PLAYSTORE;
    public static AMAZON_RVS_BUILD RVS_BUILD = AMAZON_RVS_BUILD.PRODUCTION;
    public static int buildType = 2;
    public final static int BUILD_FOR_X = 0;
    public static final int ROOM_VERSION = 12;


    public enum AMAZON_RVS_BUILD {
        SANDBOX,
        PRODUCTION
    }

    public enum MARKET {
        PLAYSTORE,
        AMAZON
    }
}
