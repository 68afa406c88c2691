/*
 * Builds OpenWeatherMap current-weather request URLs in metric units; the city format takes a name
 * and a language, the coordinate format a latitude, a longitude and a language.
 */
package com.melvoza.outpup.util;

public class WeatherUrls {

    static String baseUrl = "http://api.openweathermap.org/data/2.5/";

    public static String cityUrlFormat = "weather?q=%s&lang=%s&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID";

    public static String coordinatesUrlFormat = "weather?lat=%s&lon=%s&lang=%s&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID";

    public static String forCoordinates(double latitude, double longitude, String language) {
        // %s renders each double with Double.toString, e.g. 39.9 becomes "39.9" whatever the
        // locale.
        return baseUrl + String.format(coordinatesUrlFormat, latitude, longitude, language);
    }
}
