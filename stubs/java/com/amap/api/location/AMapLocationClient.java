/*
 * Stand-in for AMap's location client, not the real SDK: each report is the newest fix Android's
 * LocationManager last knows, with Geocoder's address; like the real client's default mode it
 * reports on the main thread every 2 s until stopLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    /**
     * Fixed regardless of the option: any interval or one-shot setting in AMapLocationClientOption
     * is not read here. The real client follows the option's interval and can report once.
     */
    private static final long INTERVAL = 2000;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            listener.onLocationChanged(locate());
            if (started) {
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            for (String provider : option.providers()) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(12, "缺少定位权限");
        }
        if (fix == null) {
            return new AMapLocation(13, "定位失败，GPS、网络定位都没有可用的位置");
        }
        AMapLocation location = new AMapLocation(fix);
        if (option.isNeedAddress()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    location.setAddress(found.get(0));
                }
            } catch (IOException e) {
                // No address service: the fix is reported without an address.
            }
        }
        return location;
    }
}
