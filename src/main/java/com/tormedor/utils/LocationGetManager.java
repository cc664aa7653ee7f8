/*
 * Keeps one lazily created instance holding the application context. It turns the device's last
 * known position into a "longitude,latitude" string for requests such as the one in IsUtils.
 */
package com.tormedor.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * @function　获取位置工具类
 */

public class LocationGetManager {

    private static LocationGetManager mLocationGetManager= null;
    private Context mContext;

    private LocationGetManager(Context context){
         this.mContext = context;
    }

    public static LocationGetManager getInstance(Context context){
        if (mLocationGetManager == null){
            synchronized (LocationGetManager.class){
                if (mLocationGetManager == null){
                    // The application context is stored so the singleton keeps no reference to the
                    // Activity or Service that first asked for it.
                    mLocationGetManager = new LocationGetManager(context.getApplicationContext());
                }
            }
        }
        return mLocationGetManager;
    }

    /**
     * Tries the GPS provider's last known fix first and falls back to the network provider. If
     * both are null, or a call throws (for example without location permission), the exception is
     * swallowed and null is returned.
     */
    private Location getLocation(){
        Location loc = null;
        try {
            LocationManager locManger = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            loc = locManger.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if(loc == null)
            {
                loc = locManger.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            loc.getLatitude();
            loc.getLongitude();

        } catch (Exception ex) {

        }

        return loc;
    }

    public String getLocationValue(){
        Location mLocation = getLocation();
        String location = "";
        if (mLocation != null){
            Log.e("tag","getLocationValue: " + Double.toString(mLocation.getLongitude()) + "," + Double.toString(mLocation.getLatitude()));
            // Longitude comes before latitude, e.g. longitude 116.4 and latitude 39.9 give
            // "116.4,39.9"; a null location gives "".
            location =  Double.toString(mLocation.getLongitude()) + "," + Double.toString(mLocation.getLatitude());
        }else {
            location = "";
        }
        return location;
    };
}
