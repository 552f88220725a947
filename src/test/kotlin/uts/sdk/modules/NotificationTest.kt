/*
 * Posts notifications through createNotificationByJs and inspects them in Robolectric's
 * NotificationManager. A tap is simulated by launching the saved content intent as
 * MessageActivity. The checks fix the click contract: the clicknNtice extra carries the outOptions
 * JSON, and a tap cancels that notification, finishes the activity and hands outOptions to the
 * latest listener. Each test starts from a fresh activity with the notification sound installed.
 */
package uts.sdk.modules

import android.app.Activity
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.media.MediaPlayer
import io.dcloud.uts.UTSAndroid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import uts.sdk.modules.uqstNotification.InputOptionsJSONObject
import uts.sdk.modules.uqstNotification.MessageActivity
import uts.sdk.modules.uqstNotification.createNotificationByJs
import uts.sdk.modules.uqstNotification.isRunningForegroundByJs
import uts.sdk.modules.uqstNotification.listenNotificationClickByJs
import uts.sdk.modules.uqstNotification.outOptions

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private lateinit var activity: Activity
    private lateinit var manager: NotificationManager

    @Before
    fun setUp() {
        activity = startHost()
        installNotificationSound(activity)
        manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Finds the new notification by its title, so titles must be unique within a test.
     */
    private fun post(title: String, payload: String?): Notification {
        createNotificationByJs(InputOptionsJSONObject().apply { this.title = title; content = "$title body"; this.payload = payload })
        return shadowOf(manager).allNotifications.first { it.extras.getString(Notification.EXTRA_TITLE) == title }
    }

    private fun click(notification: Notification): MessageActivity =
        Robolectric.buildActivity(MessageActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()

    @Test
    fun postsOnTheAppChannelWithTheClickIntentAndRings() {
        val players = ArrayList<MediaPlayer>()
        // Collects every MediaPlayer created, so the test can check that exactly one was made and
        // that it is playing.
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        val notification = post("Hello", "p1")
        assertTrue(players.single().isPlaying)
        // The channel id is derived from the app id, and the channel name is the app name with a
        // -P suffix.
        val channelId = "channelId" + UTSAndroid.appId
        assertEquals(UTSAndroid.appName + "-P", manager.getNotificationChannel(channelId).name)
        assertEquals(channelId, notification.channelId)
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MessageActivity::class.java.name, intent.component!!.className)
        // The notify id is pulled out of the extra's JSON. It must lie between 1 and 10000 and
        // match the id the notification was posted under.
        val notifyId = Regex("\"notify_id\":(\\d+)").find(intent.getStringExtra("clicknNtice")!!)!!.groupValues[1].toInt()
        assertTrue(notifyId in 1..10000)
        assertEquals(notification, shadowOf(manager).getNotification(channelId, notifyId))
        assertEquals(
            "{\"title\":\"Hello\",\"content\":\"Hello body\",\"notify_id\":$notifyId,\"channel_id\":\"$channelId\",\"payload\":\"p1\"}",
            intent.getStringExtra("clicknNtice")
        )
    }

    @Test
    fun aClickCancelsThatNotificationAndReachesTheListener() {
        val first = post("First", null)
        val second = post("Second", "p2")
        var received: outOptions? = null
        listenNotificationClickByJs(callback { received = it as outOptions })
        val opened = click(second)
        assertEquals("Second", received!!.title)
        assertEquals("Second body", received!!.content)
        assertEquals("p2", received!!.payload)
        assertEquals("channelId" + UTSAndroid.appId, received!!.channel_id)
        // Only the tapped notification is cancelled; the other one stays posted.
        assertEquals(listOf(first), shadowOf(manager).allNotifications)
        assertTrue(opened.isFinishing)

        click(first)
        // A notification posted with a null payload hands the listener an empty string.
        assertEquals("", received!!.payload)
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun aLaterListenerReplacesTheEarlierOne() {
        val notification = post("Only", "x")
        var earlier = 0
        var later = 0
        // Registering again replaces the earlier listener rather than adding a second one.
        listenNotificationClickByJs(callback { earlier++ })
        listenNotificationClickByJs(callback { later++ })
        click(notification)
        assertEquals(0, earlier)
        assertEquals(1, later)
    }

    @Test
    fun foregroundAnswersFromTheRunningProcesses() {
        assertTrue(isRunningForegroundByJs())
        // By default Robolectric's state reads as foreground. A process list holding only this
        // app's process, at cached importance, must then read as background.
        val background = ActivityManager.RunningAppProcessInfo(activity.applicationInfo.processName, 1, null)
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        shadowOf(activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(background))
        assertFalse(isRunningForegroundByJs())
    }
}
