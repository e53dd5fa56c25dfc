/*
 * Keeps app-wide location state in an Application that stores a static reference to itself and
 * starts LocationService at launch. The service fills lat, lng, city and address, and onLowMemory
 * stops it.
 */
package com.base.cxtree;

import android.app.Application;
import android.content.Intent;

public class App extends Application {
    private static App mApp;
    public String city = "";
    public String address = "";
    public double lng;// 定位经度
    public double lat;// 定位纬度

    private Intent intent;

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        intent = new Intent(getApplicationContext(), LocationService.class);
        startService(intent);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static App getInstance() {
        return mApp;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        stopService(intent);
    }

}
