// Stand-in for the Baidu location SDK's result (a device's location service): only the members
// the app calls. f() is the result type, j() the city, b() the latitude and c() the longitude.
package com.baidu.location;

public class BDLocation {
    private final int type;
    private final String city;
    private final double latitude;
    private final double longitude;

    public BDLocation(int type, String city, double latitude, double longitude) {
        this.type = type;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int f() {
        return type;
    }

    public String j() {
        return city;
    }

    public double b() {
        return latitude;
    }

    public double c() {
        return longitude;
    }
}
