/*
 * Posts high-priority local notifications for the app, reports taps on them to one registered
 * listener, and tells whether the app process is in the foreground. createNotification packs
 * title, content, a random id, the channel id and the payload into an outOptions, serializes it
 * into an intent aimed at MessageActivity, and posts the notification. A tap starts that activity,
 * which calls whatever listenCallBack holds at that moment. The ByJs functions adapt the JS-side
 * option and callback types onto the same calls.
 */
package uts.sdk.modules.uqstNotification

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import io.dcloud.uts.JSON
import io.dcloud.uts.Math
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.plus
import io.dcloud.uts.times

typealias ListenCallBack = (outOptions : outOptions)->Unit


/**
 * Starts as a no-op, so taps before any registration reach nobody; each registration replaces the
 * previous listener rather than adding one.
 */
var listenCallBack : ListenCallBack = { }

fun listenNotificationClick(callBack : ListenCallBack){

    listenCallBack = callBack;
}


fun createNotification(param : InputOptions){
    // Channel name and id come only from the app's name and id, so every notification from this
    // app shares one channel.
    var channelName:String = UTSAndroid.appName  + "-P"
    var channelId:String = "channelId" + UTSAndroid.appId
    // Gives an id in 1..10000: floor(random*10000) is 0..9999, then plus 1; e.g. random 0.12345
    // gives 1234 + 1 = 1235.
    var notifyId:Number = Math.floor(Math.random() * 10000) + 1;


    val out = outOptions(param.title,param.content,notifyId.toInt(),channelId,param.payload ?: "")

    var context = UTSAndroid.appContext as Context;

    var uniActivity = UTSAndroid.uniActivity;

    var manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;

    var builder = NotificationCompat.Builder(context,channelId);

    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setAutoCancel(true).setContentTitle(out.title).setContentText(out.content).setWhen(System.currentTimeMillis()).setDefaults(NotificationCompat.DEFAULT_ALL).setSmallIcon(android.R.drawable.stat_notify_chat).setPriority(NotificationCompat.PRIORITY_HIGH);
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
        // Posting with an existing channel id reuses that channel instead of adding another one.
        var channel = NotificationChannel(channelId,channelName,NotificationManager.IMPORTANCE_HIGH);
        manager.createNotificationChannel(channel);
        builder.setChannelId(channelId);
    }

    var resultIntent = Intent(uniActivity,MessageActivity::class.java);

    // The whole outOptions travels as JSON under this extra key, and MessageActivity reads the
    // same key, so the two must match.
    resultIntent.putExtra("clicknNtice",JSON.stringify(out));

    // The notification id doubles as request code, keeping each notification's PendingIntent and
    // extras apart; FLAG_IMMUTABLE is required when targeting Android 12 or later.
    var pendingIntent =  PendingIntent.getActivity(uniActivity,notifyId.toInt(),resultIntent,PendingIntent.FLAG_IMMUTABLE);

    builder.setContentIntent(pendingIntent);

    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
        // The channel id is the tag here, and MessageActivity cancels with that same tag and id.
        manager.notify(channelId,notifyId.toInt(),builder.build());
    }else {
        manager.notify(notifyId.toInt(),builder.build());
    }
    playNotificationRing(context)

}

 fun playNotificationRing(context : Context): Unit {

    var defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    RingtoneManager.getRingtone(context,defaultUri).play();

}


 fun isRunningForeground() : Boolean {

    // Throws if there is no current activity.
    var uniActivity = UTSAndroid.uniActivity!!

    var am = uniActivity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager;
    var appProcessInfoList = am.getRunningAppProcesses();
    // Returns true only for a process that both has FOREGROUND importance and carries this app's
    // process name.
    for (appProcess in appProcessInfoList) {
        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            if (appProcess.processName == uniActivity.getApplicationInfo().processName) {
                return true;
            }
        }
    }
    return false;

}

fun listenNotificationClickByJs(callBack : UTSCallback){

    // The JS callback receives the same outOptions a native listener would.
    listenNotificationClick { res -> callBack.invoke(res) };

}


fun createNotificationByJs(param : InputOptionsJSONObject){
    var customParam = InputOptions(param.title,param.content,param.payload)
    createNotification(customParam)
}

fun isRunningForegroundByJs() : Boolean {
     return isRunningForeground();
}
