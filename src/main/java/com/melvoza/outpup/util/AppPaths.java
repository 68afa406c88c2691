/*
 * Joins a path onto the app's home base URL; indexPath still needs a language code appended.
 */
package com.melvoza.outpup.util;

public class AppPaths {

    static String baseUrl = "http://home.app-vendor.example/";

    public static String indexPath = "index.html?action=android&language=";

    public static String resolve(String path) {
        return baseUrl + path;
    }
}
