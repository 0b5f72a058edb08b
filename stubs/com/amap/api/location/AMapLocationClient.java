/*
 * Stand-in for the AMap location SDK (com.amap.api.location; no registry serves it). A request
 * reads the newest last known location of Android's LocationManager over all enabled providers
 * and, when asked for the address, names the place through Android's Geocoder (or by its
 * coordinates where no geocoder answers). The result reaches the listener on the main thread
 * after startLocation returns: error code 0 with the fix, or an error code when there is none.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        final AMapLocation result = locate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        });
    }

    /**
     * Drops a result that has not reached the listener yet.
     */
    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location latest = null;
        try {
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location fix = manager.getLastKnownLocation(provider);
                    if (fix != null && (latest == null || fix.getTime() > latest.getTime())) {
                        latest = fix;
                    }
                }
            }
        } catch (SecurityException e) {
            AMapLocation failed = new AMapLocation(LocationManager.PASSIVE_PROVIDER);
            failed.setError(AMapLocation.ERROR_CODE_FAILURE_NOPERMISSION, "缺少定位权限");
            return failed;
        }
        if (latest == null) {
            AMapLocation failed = new AMapLocation(LocationManager.PASSIVE_PROVIDER);
            failed.setError(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "暂无位置信息");
            return failed;
        }
        AMapLocation location = new AMapLocation(latest);
        if (option.isNeedAddress()) {
            describe(location);
        }
        return location;
    }

    private void describe(AMapLocation location) {
        String place = String.format(Locale.US, "%.6f,%.6f", location.getLatitude(), location.getLongitude());
        location.setPoiName(place);
        location.setAddress(place);
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address address = found.get(0);
            String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
            if (!TextUtils.isEmpty(line)) {
                location.setAddress(line);
            }
            if (!TextUtils.isEmpty(address.getFeatureName())) {
                location.setPoiName(address.getFeatureName());
            } else if (!TextUtils.isEmpty(line)) {
                location.setPoiName(line);
            }
        } catch (IOException | IllegalArgumentException e) {
            // no geocoder answer: the place keeps its coordinates as its name
        }
    }
}
