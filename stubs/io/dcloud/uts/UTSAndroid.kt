// Stand-in for the hybrid-app host: the members of its UTSAndroid that the modules call, answered
// from Android's real state. The host hands in its current Activity through uniActivity.
package io.dcloud.uts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import java.io.File

object UTSAndroid {
    @get:JvmName("uniActivity")
    @set:JvmName("uniActivity")
    var uniActivity: Activity? = null

    fun getUniActivity(): Activity? = uniActivity

    val appContext: Context?
        get() = uniActivity?.applicationContext

    val appName: String
        get() = appContext!!.applicationInfo.loadLabel(appContext!!.packageManager).toString()

    val appId: String
        get() = appContext!!.packageName

    fun getSystemPermissionDenied(activity: Activity, perms: UTSArray<String>): UTSArray<String> =
        perms.filterTo(UTSArray()) { activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }

    fun checkSystemPermissionGranted(activity: Activity, perms: UTSArray<String>): Boolean =
        getSystemPermissionDenied(activity, perms).isEmpty()

    /** Answers as the device would from the current grants: the app may not ask again where no rationale is to be shown. */
    fun requestSystemPermission(
        activity: Activity,
        perms: UTSArray<String>,
        success: (allGranted: Boolean, granted: UTSArray<String>) -> Unit,
        fail: (doNotAskAgain: Boolean, denied: UTSArray<String>) -> Unit
    ) {
        val denied = getSystemPermissionDenied(activity, perms)
        if (denied.isEmpty()) {
            success(true, perms)
        } else {
            fail(denied.any { !activity.shouldShowRequestPermissionRationale(it) }, denied)
        }
    }

    /** Opens the app's details settings screen; its result reaches the listeners of onAppActivityResult. */
    fun gotoSystemPermissionActivity(activity: Activity, perms: UTSArray<String>) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivityForResult(intent, 1025)
    }

    private val activityResultListeners = ArrayList<(Int, Int, Intent?) -> Unit>()

    fun onAppActivityResult(listener: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        activityResultListeners.add(listener)
    }

    fun offAppActivityResult(listener: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        activityResultListeners.remove(listener)
    }

    /** The host's side: hands an activity result to each listener; a listener may unregister while called. */
    fun dispatchAppActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityResultListeners.toList().forEach { it(requestCode, resultCode, data) }
    }

    /** The absolute file path of an app resource path such as "/static/icon.png". */
    fun getResourcePath(path: String): String = File(appContext!!.filesDir, path.trimStart('/')).absolutePath
}
