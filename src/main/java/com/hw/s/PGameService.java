/*
 * Runs a started, unbound service in the foreground. On creation it builds a notification,
 * branching on API level because Android 8.0 (API 26) and later need a notification channel. It
 * then promotes the service with startForeground and starts a handler loop that reposts a runnable
 * every ten seconds.
 */
package com.hw.s;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class PGameService extends Service {

    /**
     * Created on the service's construction thread, which is the main thread, so mRunnable runs on
     * the main looper.
     */
    private Handler mHandle = new Handler();

    private static final String CHANNEL_ID = "super_sdk_id";
    private static final String CHANNEL_NAME = "super_sdk_name";

    @Override
    public void onCreate() {
        Log.i("Mira", "onCreate - Thread ID = " + Thread.currentThread().getId());
        super.onCreate();

        NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // Below API 26 channels do not exist, so the builder takes no channel id. Here
        // getIdentifier yields 0 when no mipmap named app_icon exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this);
            try {
                //获取应用的圖標
                int icon = this.getResources().getIdentifier("app_icon", "mipmap", this.getPackageName());
                //這個地方要設置一個圖標，不然會報錯
                builder.setSmallIcon(icon);
                //設置類容
                builder.setContentTitle("SampleGames");
                builder.setContentText("正在运行中");
            } catch (Exception e) {
                Log.i("Mira", "通知创建失败");
            }
        } else {
            // Once a channel exists, recreating it with the same id keeps the user's existing
            // settings rather than resetting importance.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
            builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setSmallIcon(android.R.drawable.sym_def_app_icon);
        }
        //设置通知的时间
        builder.setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        //startForeground，让服务前台化，避免手机休眠时系统自动杀掉服务
        startForeground(1, notification);
        // Only this call starts the loop, and each run of mRunnable posts the next one.
        mHandle.postDelayed(mRunnable, 10 * 1000);
    }

    @Override
    public void onDestroy() {
        mHandle.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    // Reschedules itself every 10 seconds
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandle.postDelayed(this, 10 * 1000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the base class's restart policy and never reads the intent.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is reachable only through start calls.
        return null;
    }
}
