package uts.sdk.modules

import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.media.AudioManager
import android.media.RingtoneManager
import android.view.View
import android.view.ViewOutlineProvider
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The host's part under Robolectric: builds an Activity and hands it to the stand-in. */
fun startHost(): Activity {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    UTSAndroid.uniActivity = activity
    return activity
}

/** The device's part: its notification sound exists and the ring volume is up, so a Ringtone of it plays. */
fun installNotificationSound(context: Context) {
    (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_RING, 5, 0)
    val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), ShadowMediaPlayer.MediaInfo(500, 0))
}

/** A host callback that hands its first argument to block. */
fun callback(block: (Any?) -> Unit): UTSCallback = object : UTSCallback() {
    override fun invoke(vararg args: Any?): Any? {
        block(args.firstOrNull())
        return null
    }
}

/** The outline a provider gives the view, as "left,top,right,bottom r=radius", or "unset". */
fun outlineOf(view: View, provider: ViewOutlineProvider = view.outlineProvider): String {
    val outline = Outline()
    provider.getOutline(view, outline)
    val rect = Rect()
    if (!outline.getRect(rect)) return "unset"
    return "${rect.left},${rect.top},${rect.right},${rect.bottom} r=${outline.radius.toInt()}"
}
