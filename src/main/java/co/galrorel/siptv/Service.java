/*
 * Started service that reports the app's status to the server with GET requests. The first
 * onStartCommand creates a Timer whose task checks every 500 ms whether a process named like the
 * package is running, then calls updateServer with the online or offline URL. updateServer sends
 * only while isExecuted is 0 and then sets it to 1. onTaskRemoved and onDestroy reset it to 0
 * before sending the offline URL, so that report goes out even after an earlier one.
 */
package co.galrorel.siptv;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Timer;
import java.util.TimerTask;

public class Service  extends android.app.Service {

    private RequestQueue reQueue;
    private Timer timer;

    /**
     * Keeps a second start command on the same instance from creating another Timer.
     */
    public int isActivityCalled = 0;
    public int isExecuted = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface, so the service is used only by starting it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("rrLOG","Service Started");
        if (isActivityCalled == 0) {
            checkClosing();
            isActivityCalled = 1;
        }
        // START_STICKY asks the system to recreate the service after it is killed, and a new
        // instance starts with both flags at 0.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("rrLOG","Service Stopped");
        isExecuted = 0;
        updateServer(Constant.UPDATE_OFFLINE);
    }

    @Override
    public void onDestroy() {
        Log.e("rrLOG","Service Destroyed");
        // Stops the polling task before the final offline report.
        timer.cancel();
        isExecuted = 0;
        updateServer(Constant.UPDATE_OFFLINE);
    }

    public void checkClosing() {
        // Repeats every 500 ms from time 0 on the Timer's own background thread, not the main
        // thread, until onDestroy cancels it.
        timer = new Timer();
        timer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        if(Helper.isAppRunning(Service.this, Service.this.getPackageName())) {
                            Log.i("rrLOG", "App Is Running");
                            updateServer(Constant.UPDATE_ONLINE);
                        } else {
                            Log.i("rrLOG", "App Is Not Running");
                            updateServer(Constant.UPDATE_OFFLINE);
                        }
                    }
                },
                0,
                500);
    }

    /**
     * Returns a thread that is already started; calling start on it again throws
     * IllegalThreadStateException.
     */
    public static Thread performOnBackgroundThread(final Runnable runnable) {
        final Thread t = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        t.start();
        return t;
    }

    public void updateServer (String url) {
        // Only the first call since isExecuted was last 0 sends a request, so the timer reports
        // once; onTaskRemoved and onDestroy reset it to send the offline report.
        if(isExecuted == 0) {
            // Each call that sends a request builds its own RequestQueue.
            reQueue = Volley.newRequestQueue(this);
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.i("rrLOG", "Response -> TRUE");
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.i("rrLOG", "Response -> FALSE");
                        }
                    });
            try {
                // Exceptions from add are discarded and the flag below is still set, so that URL
                // is not retried.
                reQueue.add(request);
            }catch (Exception ignored){}
            // Set whether the request later succeeds or fails; both listeners only log.
            isExecuted = 1;
        }
    }

}
