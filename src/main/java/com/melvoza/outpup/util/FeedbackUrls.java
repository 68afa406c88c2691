/*
 * Joins a path onto the feedback base URL; the two paths name the verification-code image and the
 * save endpoint.
 */
package com.melvoza.outpup.util;

public class FeedbackUrls {

    static String baseUrl = "http://feedback.app-vendor.example/";

    public static String valiCodePath = "inc/ValiCode.aspx";
    public static String submitPath = "FeedBack.aspx?action=save";

    public static String resolve(String path) {
        return baseUrl + path;
    }
}
