/*
 * Runs a started service that requests periodic location fixes and copies each fix into the App
 * singleton's public fields. onCreate starts the requests through startLocation, and onDestroy
 * ends them through stopLocation before the superclass teardown. The proxy in aMapLocManager is
 * the only state. stopLocation releases it and sets it to null, so a later startLocation builds a
 * new one.
 */
package com.base.cxtree;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.utils.cxtree.LogUtil;

public class LocationService extends Service implements AMapLocationListener {
    private LocationManagerProxy aMapLocManager;

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.e("\u8c03\u7528\u5b9a\u4f4d\u670d\u52a1\u300b\ufffd?\ufffd\ufffd?\ufffd\ufffd??");
        // Returning null means clients cannot bind, so the service runs only when started, as App
        // does.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e("\u521b\u5efa\u5b9a\u4f4d\u670d\u52a1\u300b\ufffd?\ufffd\ufffd?\ufffd\ufffd??");
        startLocation();
    }

    /**
     * Both branches make the same request; the null check only decides whether the proxy must
     * first be fetched for this context.
     */
    public void startLocation() {
        if (aMapLocManager == null) {
            aMapLocManager = LocationManagerProxy.getInstance(this);
            // Asks for updates at an interval of 5 * 60 * 1000 = 300000 ms, with 15 as the minimum
            // distance, delivered to this listener.
            aMapLocManager.requestLocationData("lbs", 5 * 60 * 1000, 15, this);
        } else {
            aMapLocManager.requestLocationData("lbs", 5 * 60 * 1000, 15, this);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.e("onDestroy()\ufffd?\u6bc1\u5b9a\u4f4d\u670d\u52a1\ufffd?\ufffd\ufffd?\ufffd\ufffd?\ufffd\ufffd??");
        stopLocation();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location arg0) {
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // A null fix is ignored, which leaves the previous values in App unchanged.
        if (aLocation != null) {
            LogUtil.e(aLocation.getLatitude() + "-----" + aLocation.getLongitude());
            App.getInstance().lat = aLocation.getLatitude();
            App.getInstance().lng = aLocation.getLongitude();
            App.getInstance().city = aLocation.getCity();
            App.getInstance().address = aLocation.getAddress();

        }
    }

    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

    }

    /**
     * When no proxy is held, only the null assignment runs, so repeated calls do nothing more.
     */
    public void stopLocation() {
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destory();
        }
        aMapLocManager = null;
    }
}
