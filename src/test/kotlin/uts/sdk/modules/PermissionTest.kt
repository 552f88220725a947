/*
 * Records every success, fail and complete call as a labelled string and compares it with the
 * stringified PermissionResult expected. Only camera is granted in setUp. At the running SDK
 * level, storage expands into the three media permissions, so data lists that expansion. The codes
 * mean: 0 all granted, 1 some denied, 2 denied with no rationale allowed, and 3 a throw inside a
 * request. In every case here, complete follows success or fail with the same result.
 */
package uts.sdk.modules

import android.app.Activity
import android.provider.Settings
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.utsArrayOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.uqstPermission.PermissionOptionsJSONObject
import uts.sdk.modules.uqstPermission.PermissionResult
import uts.sdk.modules.uqstPermission.checkSystemPermissionGrantedByJs
import uts.sdk.modules.uqstPermission.getPerm
import uts.sdk.modules.uqstPermission.getSdkIntByJs
import uts.sdk.modules.uqstPermission.getSystemPermissionDeniedByJs
import uts.sdk.modules.uqstPermission.gotoSystemPermissionActivityByJs
import uts.sdk.modules.uqstPermission.requestSystemPermissionByJs

private const val CAMERA = "android.permission.CAMERA"
private const val STORAGE = "android.permission.READ_EXTERNAL_STORAGE"
/**
 * What STORAGE expands to at the running SDK level, in this order.
 */
private val MEDIA = listOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO")

@RunWith(RobolectricTestRunner::class)
class PermissionTest {
    private lateinit var activity: Activity
    // Callback calls for one test, in the order they arrived.
    private val calls = ArrayList<String>()

    @Before
    fun setUp() {
        activity = startHost()
        shadowOf(activity.application).grantPermissions(CAMERA)
    }

    /** Options for perms whose callbacks record "success:", "fail:" or "complete:" with the stringified result. */
    private fun options(vararg perms: String) = PermissionOptionsJSONObject().apply {
        this.perms = utsArrayOf(*perms)
        success = callback { calls.add("success:" + JSON.stringify(it)) }
        fail = callback { calls.add("fail:" + JSON.stringify(it)) }
        complete = callback { calls.add("complete:" + JSON.stringify(it)) }
    }

    // Builds the expected text through the same JSON.stringify, so the formatting matches the
    // module's output.
    private fun result(errCode: Int, errMsg: String, data: List<String> = listOf()) =
        JSON.stringify(PermissionResult(errCode, errMsg, utsArrayOf(*data.toTypedArray())))

    @Test
    fun requestGrantedCallsSuccessThenComplete() {
        requestSystemPermissionByJs(options(CAMERA))
        val ok = result(0, "requestSystemPermission:ok")
        assertEquals(listOf("success:$ok", "complete:$ok"), calls)
    }

    @Test
    fun requestDeniedGivesOneOrTwoByWhetherTheAppMayAskAgain() {
        // The result is code 1 while the app may still ask for every denied permission. Turning
        // off the rationale for MEDIA[2] alone raises it to code 2.
        MEDIA.forEach { shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        requestSystemPermissionByJs(options(CAMERA, STORAGE))
        val mayAsk = result(1, "requestSystemPermission:ok", MEDIA)
        assertEquals(listOf("fail:$mayAsk", "complete:$mayAsk"), calls)

        calls.clear()
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(MEDIA[2], false)
        requestSystemPermissionByJs(options(STORAGE))
        val doNotAskAgain = result(2, "requestSystemPermission:ok", MEDIA)
        assertEquals(listOf("fail:$doNotAskAgain", "complete:$doNotAskAgain"), calls)
    }

    @Test
    fun aThrowInsideTheRequestGivesErrCodeThree() {
        // Clearing the activity makes the request throw; code 3 carries the exception's toString
        // as errMsg.
        UTSAndroid.uniActivity = null
        requestSystemPermissionByJs(options(CAMERA))
        val thrown = result(3, NullPointerException().toString())
        assertEquals(listOf("fail:$thrown", "complete:$thrown"), calls)
    }

    @Test
    fun settingsRoundTripAnswersOnceByTheGrantsThen() {
        gotoSystemPermissionActivityByJs(options(CAMERA, STORAGE))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.action)
        assertEquals("package:" + activity.packageName, started.intent.dataString)
        // The request code is at least 1025, and a result under another code, such as 1024, is
        // ignored.
        assertTrue(started.requestCode >= 1025)

        UTSAndroid.dispatchAppActivityResult(1024, Activity.RESULT_OK, null)
        assertEquals(listOf<String>(), calls)

        // The grants are read when the result arrives, not when settings opened, so granting the
        // media permissions first turns the answer into success.
        shadowOf(activity.application).grantPermissions(*MEDIA.toTypedArray())
        UTSAndroid.dispatchAppActivityResult(started.requestCode, Activity.RESULT_OK, null)
        val ok = result(0, "gotoSystemPermissionActivity:ok")
        assertEquals(listOf("success:$ok", "complete:$ok"), calls)

        // A second result for the same code does nothing, so each launch answers only once.
        UTSAndroid.dispatchAppActivityResult(started.requestCode, Activity.RESULT_OK, null)
        assertEquals(2, calls.size)
    }

    @Test
    fun settingsStillDeniedOrLaunchFailedCallsFail() {
        gotoSystemPermissionActivityByJs(options(STORAGE))
        UTSAndroid.dispatchAppActivityResult(1025, Activity.RESULT_CANCELED, null)
        val denied = result(1, "gotoSystemPermissionActivity:ok")
        assertEquals(listOf("fail:$denied", "complete:$denied"), calls)

        calls.clear()
        UTSAndroid.uniActivity = null
        gotoSystemPermissionActivityByJs(options(CAMERA))
        // A failed launch reports code 1 with the exception text at once, and a later result with
        // code 1025 adds no calls.
        val thrown = result(1, NullPointerException().toString())
        assertEquals(listOf("fail:$thrown", "complete:$thrown"), calls)
        UTSAndroid.dispatchAppActivityResult(1025, Activity.RESULT_OK, null)
        assertEquals(2, calls.size)
    }

    @Test
    fun deniedListHoldsTheDeniedAfterExpansion() {
        // The denied query always succeeds: code 1 with the expanded denied list, or 0 with an
        // empty one.
        getSystemPermissionDeniedByJs(options(CAMERA, STORAGE))
        val someDenied = result(1, "getSystemPermissionDenied:ok", MEDIA)
        assertEquals(listOf("success:$someDenied", "complete:$someDenied"), calls)

        calls.clear()
        getSystemPermissionDeniedByJs(options(CAMERA))
        val noneDenied = result(0, "getSystemPermissionDenied:ok")
        assertEquals(listOf("success:$noneDenied", "complete:$noneDenied"), calls)
    }

    @Test
    fun grantedCheckCallsSuccessEitherWay() {
        // Success runs either way, and only errCode tells whether every permission is granted.
        checkSystemPermissionGrantedByJs(options(CAMERA))
        checkSystemPermissionGrantedByJs(options(CAMERA, STORAGE))
        val all = result(0, "checkSystemPermissionGranted:ok")
        val notAll = result(1, "checkSystemPermissionGranted:ok")
        assertEquals(listOf("success:$all", "complete:$all", "success:$notAll", "complete:$notAll"), calls)
    }

    @Test
    fun sdkLevelAndStorageExpansionFollowTheRunningSdk() {
        assertEquals(35, getSdkIntByJs())
        // Expansion replaces STORAGE in place and keeps both the order and duplicates.
        assertEquals(listOf(CAMERA) + MEDIA + CAMERA, getPerm(utsArrayOf(CAMERA, STORAGE, CAMERA)))
    }
}
