// Stand-in for api.openweathermap.org, which can't be had here: GET data/2.5/weather?lat=..&lon=..
// answers the current weather of the nearest place in its own small table, with the fields the
// app reads (cod, name, dt in seconds, main.temp, weather[0].description).
package com.melvoza.outpup.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public class WeatherServer extends LoopbackServer {

    /** name, latitude, longitude, temperature (°C), description */
    private static final Object[][] PLACES = {
            {"Hangzhou", 30.27, 120.16, 18.5, "light rain"},
            {"Shanghai", 31.23, 121.47, 16.0, "overcast clouds"},
            {"Beijing", 39.90, 116.40, 6.0, "clear sky"},
            {"Guangzhou", 23.13, 113.26, 24.0, "few clouds"},
            {"London", 51.51, -0.13, 9.0, "mist"},
    };

    public WeatherServer() throws IOException {
        server.createContext("/data/2.5/weather", this::weather);
        server.start();
    }

    private void weather(HttpExchange exchange) throws IOException {
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        double lat = Double.parseDouble(query.get("lat"));
        double lon = Double.parseDouble(query.get("lon"));
        Object[] nearest = PLACES[0];
        for (Object[] place : PLACES) {
            if (distance(lat, lon, place) < distance(lat, lon, nearest)) {
                nearest = place;
            }
        }
        JsonObject main = new JsonObject();
        main.addProperty("temp", (Double) nearest[3]);
        JsonObject weather = new JsonObject();
        weather.addProperty("description", (String) nearest[4]);
        JsonArray weathers = new JsonArray();
        weathers.add(weather);
        JsonObject answer = new JsonObject();
        answer.addProperty("cod", 200);
        answer.addProperty("name", (String) nearest[0]);
        answer.addProperty("dt", System.currentTimeMillis() / 1000);
        answer.add("main", main);
        answer.add("weather", weathers);
        answer(exchange, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
    }

    /** Great-circle angle between the coordinates and a place, in radians. */
    private static double distance(double lat, double lon, Object[] place) {
        double lat1 = Math.toRadians(lat), lat2 = Math.toRadians((Double) place[1]);
        double dLon = Math.toRadians(lon - (Double) place[2]);
        return Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon)));
    }
}
