// Stand-in for the Baidu location SDK's BDLocation: a position fix, filled in by whoever makes one (a test).
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private int locType;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** How the fix was made (61 GPS, 161 network, ...). */
    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getTime() {
        // From here down every getter gives a fixed null or 0 whatever the fix, unlike the SDK,
        // which reports the fix's own values.
        return null;
    }

    public float getRadius() {
        return 0f;
    }

    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public double getAltitude() {
        return 0d;
    }

    public float getDirection() {
        return 0f;
    }

    public String getAddrStr() {
        return null;
    }

    public int getOperators() {
        return 0;
    }
}
