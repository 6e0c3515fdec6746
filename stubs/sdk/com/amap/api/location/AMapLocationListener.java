/*
 * Stand-in for AMap's location SDK (com.amap.api.location, not served): the listener that hears
 * the client's fixes.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
