/*
 * Sends the escaped ping frame through the shared CommService every PING_INTERVAL ms while it
 * reports a connection, from a Runnable that reposts itself on the Handler made in onCreate. The
 * static running flag is set by the first start command and cleared in onDestroy, so repeated
 * starts don't post a second loop.
 */
package br.com.bridelix.AutoAlarm.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import app.comm.CommService;
import br.com.bridelix.AutoAlarm.bluetooth.MessageEscaper;

/**
 * Keeps the link to the module alive: while a device is connected it sends the ping frame every
 * PING_INTERVAL ms. isRunning tells ActivityHome whether it was already started.
 */
public class PingConnectionService extends Service {
    private static final long PING_INTERVAL = 10000;
    private static boolean running = false;
    private Handler handler;

    private final Runnable pingRunnable = new Runnable() {
        @Override
        public void run() {
            if (CommService.getInstance().isConnected()) {
                Log.d("PingConnectionService", "ping");
                CommService.getInstance().sendBytes(MessageEscaper.escapeForSend(MessageEscaper.getPingFrame()));
            }
            // Reposts even when nothing is connected, so pings resume by themselves once a link
            // comes back.
            handler.postDelayed(this, PING_INTERVAL);
        }
    };

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs for every startService; only the first posts the loop, and its first
        // ping goes out ten seconds later.
        if (!running) {
            running = true;
            handler.postDelayed(pingRunnable, PING_INTERVAL);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        // Without this the Handler would keep running the Runnable after the service is gone.
        handler.removeCallbacks(pingRunnable);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
