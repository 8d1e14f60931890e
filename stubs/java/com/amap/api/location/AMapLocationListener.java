/* Stand-in for AMap location's listener, not the real SDK. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
