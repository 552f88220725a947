/*
 * Runs when a posted notification is tapped. It parses the JSON that createNotification put in the
 * launch intent and cancels the notification by channel tag and id. It then rebuilds an outOptions
 * from the parsed fields and passes it to the listenCallBack current at that moment. It finishes
 * without showing any interface, whether or not parsing succeeded.
 */
package uts.sdk.modules.uqstNotification

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle

import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject

// Opened by a notification click: cancels the notification and hands its data to the registered listener.
 open class MessageActivity : Activity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        var intent = getIntent();
        var action = intent.getStringExtra("clicknNtice");

        // The cast throws if the intent has no such extra.
        var notice = JSON.parse<UTSJSONObject>(action as String)

        if(notice != null){
            var manager : NotificationManager = UTSAndroid.appContext!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;

            // The cast expects the parsed id to come back as an Int.
            var notifyId = notice.get("notify_id") as Int
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
                var channel = notice.get("channel_id") as String;
                // Tag and id must match those used in manager.notify, or the notification stays
                // visible.
                manager.cancel(channel,notifyId);
            }else {
                manager.cancel(notifyId);
            }

            // After this the intent no longer carries the notice data.
            intent.putExtra("clicknNtice","");//清除动作 防止故意点击trigger

            var title = notice.get("title") as String;
            var content = notice.get("content") as String;
            var channel_id = notice.get("channel_id") as String;
            var payload  = notice.get("payload") as String


            var out = outOptions(title,content,notifyId,channel_id,payload);

            listenCallBack(out);

        }

         // Reached whether or not parsing produced a notice.
         finish();

    }


}
