/*
 * Holds the temperature that Gson reads from the answer's main object.
 */
package com.melvoza.outpup.openweathermap.entity;

public class Main {
    private double temp;

    public double getTemp() {
        return temp;
    }
}
