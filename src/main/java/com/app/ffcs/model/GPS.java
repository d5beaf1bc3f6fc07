/*
 * Holds one latitude and longitude pair, set once in the constructor and read back through two
 * getters.
 */
package com.app.ffcs.model;

public class GPS {
    public double lat;
    public double lon;

    public GPS(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
