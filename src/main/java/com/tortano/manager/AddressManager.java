/*
 * Requests a single location fix from the best enabled provider and logs it. The application comes
 * from ActivityManager, whose init must have run before getLocation is called. The fix arrives on
 * the main thread in onLocationChanged, and is only logged there.
 */
package com.tortano.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.tortano.aop.Permissions;

import timber.log.Timber;

/**
 * 定位管理：先申请定位权限，再从可用的最佳定位源取一次当前位置
 */
public final class AddressManager implements LocationListener {

    private static final AddressManager INSTANCE = new AddressManager();

    public static AddressManager getInstance() {
        return INSTANCE;
    }

    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    @Permissions({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void getLocation() {
        LocationManager manager = (LocationManager) ActivityManager.getInstance().getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // true limits the choice to enabled providers; it returns null when none is enabled.
        String provider = manager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            Timber.e("AddressManager -->> 没有可用的定位源");
            return;
        }
        // One update only; the listener is not called again after the first fix.
        manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
    }

    @Override
    public void onLocationChanged(Location location) {
        Timber.e("AddressManager -location->>" + location.getLatitude() + "," + location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
