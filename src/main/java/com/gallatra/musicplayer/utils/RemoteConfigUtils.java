package com.gallatra.musicplayer.utils;

/**
 * Remote-config values with their defaults. No remote-config service is part of this build, so
 * every getter answers its default.
 */
public class RemoteConfigUtils {
    /** Minimum gap between two interstitials, in ms. */
    private static final long DEFAULT_TIME_TO_SHOW_FULL_AD_MILLIS = 30_000L;

    /**
     * Sale description as JSON: has_sale, sale_time (epoch seconds), id_lifetime, id_subs and
     * sale_off. The default is "no sale", with every key present.
     */
    public static String getSaleInfo() {
        return "{\"has_sale\":false,\"sale_time\":0,\"id_lifetime\":\"\",\"id_subs\":\"\",\"sale_off\":\"\"}";
    }

    public static long getTimeToShowFullAdMillis() {
        return DEFAULT_TIME_TO_SHOW_FULL_AD_MILLIS;
    }

    public static boolean useCollapsibleBanner() {
        return false;
    }
}
