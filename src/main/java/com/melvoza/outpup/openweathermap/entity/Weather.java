/*
 * One element of the answer's weather list, holding its description.
 */
package com.melvoza.outpup.openweathermap.entity;

public class Weather {
    private String description;

    public String getDescription() {
        return description;
    }
}
