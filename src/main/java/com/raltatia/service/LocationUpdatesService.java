/*
 * Runs a bound and started service that gets one fused location fix and saves it to the session.
 * onCreate builds the location callback and request settings, starts a last-known-location lookup
 * and creates a notification channel. A client bound through LocationBinder calls
 * requestLocationUpdates, which also starts the service so it keeps running after unbinding. The
 * first delivered result is written to SessionStore, and then removeLocationUpdates unregisters
 * the callback and stops the service. The handler thread created in onCreate is released in
 * onDestroy.
 */
package com.raltatia.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.raltatia.R;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import app.constants.AppConstants;
import app.session.SessionStore;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class LocationUpdatesService extends Service {

    /**
     * Used as the log tag and as the name of the handler thread started in onCreate.
     */
    public static final String TAG = LocationUpdatesService.class.getSimpleName();
    /**
     * The single binder handed to every bound client; its getService gives the client direct
     * access to this instance in the same process.
     */
    public final IBinder binder = new LocationBinder();
    public NotificationManager notificationManager;
    /**
     * Set to true in onConfigurationChanged and reset to false in onBind and onRebind; nothing in
     * this class reads it.
     */
    public boolean configurationChanged = false;
    public LocationRequest locationRequest;
    /**
     * Written only by the last-known-location task when it succeeds with a non-null fix, so it
     * stays null until then.
     */
    public Location lastLocation;
    public FusedLocationProviderClient locationClient;
    public LocationCallback locationCallback;
    public Handler handler;

    public LocationUpdatesService() {
    }

    /**
     * Requests a fix about every 10000 ms, accepts them as often as every 5000 ms, and asks for
     * high accuracy. It must run before requestLocationUpdates, which passes locationRequest to
     * the client; onCreate handles that.
     */
    public final void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Needs locationClient, so onCreate calls it only after creating the client. The lookup is
     * asynchronous, so lastLocation is set later when the task completes, not when this method
     * returns.
     */
    public final void getLastKnownLocation() {
        try {
            locationClient.getLastLocation()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(Task<Location> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                lastLocation = task.getResult();
                            } else {
                                Log.w(TAG, "Failed to get location.");
                            }
                        }
                    });
        } catch (SecurityException e) {
            if (AppConstants.isFlagSet) {
                Log.e(TAG, "Lost location permission." + e);
            }
        }
    }

    /**
     * Unregisters the same callback object that requestLocationUpdates registered, then stops the
     * service. If a SecurityException is thrown, the log line is written and the service is not
     * stopped.
     */
    public void removeLocationUpdates() {
        if (AppConstants.isFlagSet) {
            Log.e(TAG, "Removing location updates");
        }
        try {
            locationClient.removeLocationUpdates(locationCallback);
            stopSelf();
        } catch (SecurityException e) {
            if (AppConstants.isFlagSet) {
                Log.e(TAG, "Lost location permission. Could not remove updates. " + e);
            }
        }
    }

    /**
     * Starting the service from its own bound instance makes it a started service, so it outlives
     * its clients until stopSelf runs. Results arrive on the looper of the thread that calls this
     * method.
     */
    public void requestLocationUpdates() {
        if (AppConstants.isFlagSet) {
            Log.e(TAG, "Requesting location updates");
        }
        startService(new Intent(getApplicationContext(), LocationUpdatesService.class));

        try {
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        } catch (SecurityException e) {
            if (AppConstants.isFlagSet) {
                Log.e(TAG, "Lost location permission. Could not request updates. " + e);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (AppConstants.isFlagSet) {
            Log.e(TAG, "in onBind()");
        }
        stopForeground(true);
        configurationChanged = false;
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configurationChanged = true;
    }

    /**
     * The order matters: the client must exist before getLastKnownLocation uses it, and the
     * callback and request must exist before any client can call requestLocationUpdates.
     */
    @Override
    public void onCreate() {
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Saves the fix in two forms. For latitude 28.6 and longitude 77.2,
                // setDeviceLocation receives "28.6,77.2" and setLatLong receives "28.6" and
                // "77.2".
                new SessionStore(getApplicationContext())
                        .setDeviceLocation(locationResult.getLastLocation().getLatitude() + "," + locationResult.getLastLocation().getLongitude());

                new SessionStore(getApplicationContext())
                        .setLatLong("" + locationResult.getLastLocation().getLatitude(), "" + locationResult.getLastLocation().getLongitude());

                if (AppConstants.isFlagSet) {
                    Log.e(TAG, "Location = " + locationResult.getLastLocation().getLatitude() + ", " + locationResult.getLastLocation().getLongitude());
                }
                // Updates end after the first delivered result, so each request stores one fix and
                // then stops the service.
                removeLocationUpdates();

            }
        };

        createLocationRequest();

        getLastKnownLocation();

        // This handler thread's looper is not used for location delivery, which runs on the
        // caller's looper. onDestroy clears its queued messages and quits its looper.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification channels exist only on API 26 (O) and later; older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);

            // Creating a channel that already exists with the same id does nothing, so repeated
            // onCreate calls are harmless.
            NotificationChannel mChannel = new NotificationChannel("channel_01", name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quit();
    }

    @Override
    public void onRebind(Intent intent) {
        if (AppConstants.isFlagSet) {
            Log.e(TAG, "in onRebind()");
        }
        stopForeground(true);
        configurationChanged = false;
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AppConstants.isFlagSet) {
            Log.e(TAG, "Service started");
        }
        boolean startedFromNotification = intent.getBooleanExtra("com.raltatia.started_from_notification", false);
        if (startedFromNotification) {
            removeLocationUpdates();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (AppConstants.isFlagSet) {
            Log.e(TAG, "Last client unbound from service");
        }
        return true;
    }

    /**
     * Gives in-process clients the running service instance so they can call
     * requestLocationUpdates and removeLocationUpdates on it directly.
     */
    public class LocationBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }
}
