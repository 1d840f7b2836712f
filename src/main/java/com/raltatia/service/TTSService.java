/*
 * Defines a service that does no work of its own. onBind returns a LocalBinder with no methods,
 * onInit ignores its status, and start requests return START_NOT_STICKY without doing anything.
 */
package com.raltatia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

public class TTSService extends Service implements TextToSpeech.OnInitListener {

    public final IBinder binder = new LocalBinder();

    public TTSService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    /**
     * Has no members, so bound clients cannot reach the service instance through it.
     */
    public class LocalBinder extends Binder {

    }
}
