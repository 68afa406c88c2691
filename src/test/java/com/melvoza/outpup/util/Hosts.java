package com.melvoza.outpup.util;

/**
 * Points the app's hosts at the stand-in servers on this machine.
 */
public final class Hosts {

    public static void feedback(String baseUrl) {
        FeedbackUrls.baseUrl = baseUrl;
    }

    public static void weather(String baseUrl) {
        WeatherUrls.baseUrl = baseUrl + "data/2.5/";
    }
}
