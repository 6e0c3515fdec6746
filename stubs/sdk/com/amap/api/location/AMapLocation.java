/*
 * Stand-in for AMap's location SDK (com.amap.api.location, not served): one fix, or the error
 * (code other than 0) that the client answered instead.
 */
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private final double longitude;
    private final double latitude;

    AMapLocation(int errorCode, String errorInfo, double longitude, double latitude) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
