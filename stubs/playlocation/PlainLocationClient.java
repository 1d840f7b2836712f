/*
 * Stand-in for play-services-location's fused location client (see LocationServices in this
 * folder): the last known location and location updates come from the platform LocationManager's
 * GPS and network providers.
 */
package playlocation;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class PlainLocationClient implements FusedLocationProviderClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final Map<LocationCallback, LocationListener> LISTENERS = new HashMap<>();

    private final LocationManager manager;

    public PlainLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public Task<Location> getLastLocation() {
        // Picks the newer of the GPS and network providers' last fixes, or null; the fused client
        // returns its own last fused location instead.
        Location best = null;
        for (String provider : PROVIDERS) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return Tasks.forResult(best);
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        };
        LISTENERS.put(callback, listener);
        // Only the request's interval is used, with no minimum distance, and only providers on
        // right now are registered; the fused client also applies priority and fastest interval,
        // and resumes delivery when location is turned on later.
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                manager.requestLocationUpdates(provider, request.getInterval(), 0, listener, looper);
            }
        }
        return Tasks.forResult(null);
    }

    @Override
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = LISTENERS.remove(callback);
        if (listener != null) {
            manager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    /**
     * All other client calls fail with UnsupportedOperationException here, where the fused client
     * performs them.
     */
    private static <T> Task<T> notHere() {
        return Tasks.forException(new UnsupportedOperationException("not offered by the location stand-in"));
    }

    @Override
    public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
        return null;
    }

    @Override
    public Task<Void> flushLocations() {
        return notHere();
    }

    @Override
    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        return notHere();
    }

    @Override
    public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken token) {
        return notHere();
    }

    @Override
    public Task<Location> getLastLocation(LastLocationRequest request) {
        return notHere();
    }

    @Override
    public Task<LocationAvailability> getLocationAvailability() {
        return notHere();
    }

    @Override
    public Task<Void> removeLocationUpdates(PendingIntent intent) {
        return notHere();
    }

    @Override
    public Task<Void> removeLocationUpdates(com.google.android.gms.location.LocationListener listener) {
        return notHere();
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent intent) {
        return notHere();
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, com.google.android.gms.location.LocationListener listener, Looper looper) {
        return notHere();
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationCallback callback) {
        return notHere();
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, com.google.android.gms.location.LocationListener listener) {
        return notHere();
    }

    @Override
    public Task<Void> setMockLocation(Location location) {
        return notHere();
    }

    @Override
    public Task<Void> setMockMode(boolean mode) {
        return notHere();
    }
}
