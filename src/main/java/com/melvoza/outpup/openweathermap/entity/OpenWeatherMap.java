package com.melvoza.outpup.openweathermap.entity;

import java.util.List;

/**
 * The current-weather answer, read with Gson. dt comes in seconds.
 */
public class OpenWeatherMap {
    private int cod;
    private String name;
    private long dt;
    private Main main;
    private List<Weather> weather;

    public int getCod() {
        return cod;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * In milliseconds, so it compares with TimeUtils.now().
     */
    public long getDt() {
        return dt * 1000;
    }

    public Main getMain() {
        return main;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
