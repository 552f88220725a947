/*
 * Runs each module once against one Robolectric activity and prints what it sees, as a walkthrough
 * rather than a test. It asserts nothing, so it fails only when a call throws. The bar colour
 * comes first, then notifications, permissions, the radius view and dialogs, all using the
 * activity that startHost registers with UTSAndroid.
 */
package uts.sdk.modules

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.view.View
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.utsArrayOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uts.sdk.modules.uqstBarColor.setNavigationBarColorByJs
import uts.sdk.modules.uqstDialog.CommonDialog
import uts.sdk.modules.uqstDialog.InputOptions
import uts.sdk.modules.uqstDialog.showDialog
import uts.sdk.modules.uqstNotification.InputOptionsJSONObject
import uts.sdk.modules.uqstNotification.MessageActivity
import uts.sdk.modules.uqstNotification.createNotificationByJs
import uts.sdk.modules.uqstNotification.isRunningForegroundByJs
import uts.sdk.modules.uqstNotification.listenNotificationClickByJs
import uts.sdk.modules.uqstPermission.PermissionOptionsJSONObject
import uts.sdk.modules.uqstPermission.checkSystemPermissionGrantedByJs
import uts.sdk.modules.uqstPermission.getSdkIntByJs
import uts.sdk.modules.uqstPermission.getSystemPermissionDeniedByJs
import uts.sdk.modules.uqstPermission.gotoSystemPermissionActivityByJs
import uts.sdk.modules.uqstPermission.requestSystemPermissionByJs
import uts.sdk.modules.uqstRadiusView.UqstRadiusViewComponent

/** The example host: hands an Activity to the stand-in and calls each module's start once. Run: mvn -q test -Dtest=ExampleHost */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        val activity = startHost()

        // Prints the window's colour after the call as eight hex digits including alpha.
        setNavigationBarColorByJs("#3366FF", callback { println("bar colour: success ran") })
        println("bar colour: window.navigationBarColor = #%08X".format(activity.window.navigationBarColor))

        notifications(activity)
        permissions(activity)
        radiusView(activity)
        dialogs()
    }

    private fun notifications(activity: Activity) {
        // The sound has to be installed before posting, so that the notification's ringtone has
        // media to play.
        installNotificationSound(activity)
        // Registered before the clicks below so that each click reaches it; a later registration
        // would replace it.
        listenNotificationClickByJs(callback { println("notification: the listener received " + JSON.stringify(it)) })
        createNotificationByJs(InputOptionsJSONObject().apply { title = "Order shipped"; content = "Parcel 42 is on its way"; payload = "order=42" })
        createNotificationByJs(InputOptionsJSONObject().apply { title = "Reminder"; content = "No payload here" })
        val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A tap is simulated by launching each notification's saved content intent as
        // MessageActivity. NotificationTest shows each tap cancels its notification, so the count
        // printed afterwards should be zero.
        for (notification in shadowOf(manager).allNotifications) {
            Robolectric.buildActivity(MessageActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup()
        }
        println("notification: still posted after both clicks: " + shadowOf(manager).allNotifications.size)
        println("notification: running in the foreground: " + isRunningForegroundByJs())
    }

    private fun permissions(activity: Activity) {
        // Only CAMERA is granted, so requests for CAMERA plus storage report some permissions
        // denied.
        shadowOf(activity.application).grantPermissions("android.permission.CAMERA")
        // Builds fresh callbacks for each call, labelled with that call's name.
        fun options(name: String) = PermissionOptionsJSONObject().apply {
            perms = utsArrayOf("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
            success = callback { println("permission: $name success " + JSON.stringify(it)) }
            fail = callback { println("permission: $name fail " + JSON.stringify(it)) }
        }
        requestSystemPermissionByJs(options("request"))
        gotoSystemPermissionActivityByJs(options("settings"))
        // Reads back the settings Intent that the call above started for a result.
        println("permission: settings screen started: " + shadowOf(activity).nextStartedActivityForResult.intent.dataString)
        // Assumes the settings launch used request code 1025. The answer reflects the grants at
        // this moment, so with storage still denied it reports fail.
        UTSAndroid.dispatchAppActivityResult(1025, Activity.RESULT_CANCELED, null)
        getSystemPermissionDeniedByJs(options("denied list"))
        checkSystemPermissionGrantedByJs(options("granted check"))
        println("permission: SDK level " + getSdkIntByJs())
    }

    private fun radiusView(activity: Activity) {
        // Built directly from empty host objects. Layout must follow create, because it gives the
        // view the 200 by 100 size that the outline is computed from.
        val component = UqstRadiusViewComponent(UniSDKInstance(activity), AbsVContainer<Any>(), AbsComponentData<Any>())
        component.setProp("radiusVal", utsArrayOf<Any>(10, 0, 10, 0))
        val view = component.create()
        view.layout(0, 0, 200, 100)
        println("radius view: clipToOutline ${view.clipToOutline}, outline " + outlineOf(view))
        // Changing the prop after create reshapes the existing view, as the second print shows.
        component.setProp("radiusVal", utsArrayOf<Any>(0, 0, 20, 20))
        println("radius view: after [0, 0, 20, 20], outline " + outlineOf(view))
    }

    private fun dialogs() {
        // Each dialog is fetched as the latest dialog right after its showDialog call, before the
        // next one replaces it, and is then confirmed.
        showDialog(InputOptions(title = "Save changes?", message = "Your edits will be kept", icon = "succeed", confirmColor = "#FFFFFF", cancelColor = "#666666",
            success = { println("dialog: success received " + JSON.stringify(it)) }))
        val first = ShadowDialog.getLatestDialog() as CommonDialog
        println("dialog: buttons '${first.negtiveBn!!.text}' visible=${first.negtiveBn!!.visibility == View.VISIBLE}, '${first.positiveBn!!.text}'")
        first.positiveBn!!.performClick()

        // With cancelShow false, the cancel button prints as not visible.
        showDialog(InputOptions(title = "Upload failed", icon = "error", cancelShow = false, success = { println("dialog: success received " + JSON.stringify(it)) }))
        val second = ShadowDialog.getLatestDialog() as CommonDialog
        println("dialog: buttons '${second.negtiveBn!!.text}' visible=${second.negtiveBn!!.visibility == View.VISIBLE}, '${second.positiveBn!!.text}'")
        second.positiveBn!!.performClick()
    }
}
