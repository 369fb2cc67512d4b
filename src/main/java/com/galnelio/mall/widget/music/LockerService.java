/*
 * Runs as a started service that holds a screen-off receiver for its whole life: the receiver is
 * registered in onCreate and unregistered in onDestroy. On each screen-off broadcast it opens
 * LockScreenActivity, but only while MusicPlayerManager reports playback.
 */
package com.galnelio.mall.widget.music;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.galnelio.mall.activity.LockScreenActivity;
import com.music.player.lib.manager.MusicPlayerManager;

/**
 * Opens the lock-screen player each time the screen goes off while music plays.
 */
public class LockerService extends Service {

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
                    && MusicPlayerManager.getInstance().isPlaying()) {
                LockScreenActivity.startActivity(context);
            }
        }
    };

    public static void startService(Context context) {
        // Calling this while the service runs only delivers another start command; onCreate does
        // not run again, so the receiver stays registered once.
        context.startService(new Intent(context, LockerService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SCREEN_OFF is only delivered to receivers registered at run time.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
