package com.taldatec.poq.ui.home.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.jaydenxiao.common.commonutils.MainHandler;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The device's last known position and the city it lies in.
 */
public class LocationUtils {

    /**
     * The most recent last-known fix of the enabled providers, or null when none has one. Needs a
     * location permission; without one the system throws SecurityException.
     */
    @SuppressLint("MissingPermission")
    public static Location getLastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * Looks the city up on a worker thread and reports it on the main thread. Nothing is reported
     * when the lookup fails or finds no city.
     */
    public static void fetchCityName(final Location location, final CityCallback callback, Context context) {
        final Geocoder geocoder = new Geocoder(context.getApplicationContext(), Locale.getDefault());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
                        return;
                    }
                    final String city = addresses.get(0).getLocality();
                    MainHandler.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCityResolved(city);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public interface CityCallback {
        void onCityResolved(String city);
    }
}
