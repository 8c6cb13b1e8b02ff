/*
 * Shows a reminder notification when its alarm fires and then re-arms itself, so reminders keep
 * repeating once the first remind call has been made. onReceive reads the title and message extras
 * that remind packed into the alarm intent. It posts them as a notification that opens
 * MainActivity when tapped. It then calls remind again with a 604800-second delay (7 × 24 × 3600,
 * one week) and the app's string resources.
 */
package com.taldevik.narutoquizz;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Fixed request code, so every remind call builds a matching PendingIntent and replaces the
     * same single alarm rather than adding another.
     */
    private int requestCodeNotification = 12573;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentMainActivity = new Intent(context, MainActivity.class);
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and refreshes its intent,
        // so tapping always launches MainActivity.
        PendingIntent intentBack = PendingIntent.getActivity(context, 0, intentMainActivity, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder n  = new NotificationCompat.Builder(context);

        String mensagem = intent.getStringExtra("message");
        String titulo = intent.getStringExtra("title");

        n.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(titulo)
                .setContentText(mensagem)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(intentBack);

        NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The constant id 1 makes each new reminder replace the previous notification instead of
        // stacking.
        notificationMgr.notify(1,n.build());

        // Schedule the next reminder one week from now
        remind(604800, context.getString(R.string.notification_title), context.getString(R.string.notification_content), context);
    }

    public void remind(int timerInSec, String titulo, String msg, Context context) {

        Intent intentAlarm = new Intent(context, AlarmReceiver.class);
        intentAlarm.putExtra("message", msg);
        intentAlarm.putExtra("title", titulo);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCodeNotification, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            // Cancelling first clears any pending alarm for the same PendingIntent before the new
            // time is set, so only one reminder stays scheduled.
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
        }
        // ELAPSED_REALTIME counts time since boot and does not wake the device. timerInSec * 1000
        // is int arithmetic: 604800 gives 604,800,000 ms, which fits, but values above 2147483
        // seconds overflow.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + timerInSec * 1000, pendingIntent);
    }

}
