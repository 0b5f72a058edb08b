/*
 * Stand-in for the AMap location SDK (com.amap.api.location; no registry serves it).
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
