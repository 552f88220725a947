/*
 * Drives showDialog on the host activity and inspects the CommonDialog that Robolectric records as
 * the latest. Each test's success callback appends the stringified result to results. The list
 * therefore both counts the calls and fixes the exact JSON, with the confirm and cancel keys in
 * that order.
 */
package uts.sdk.modules

import android.view.View
import io.dcloud.uni_modules.uqst_dialog.R
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uts.sdk.modules.uqstDialog.CommonDialog
import uts.sdk.modules.uqstDialog.InputOptions
import uts.sdk.modules.uqstDialog.showDialog

@RunWith(RobolectricTestRunner::class)
class DialogTest {
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time.
     */
    private val results = ArrayList<String>()

    @Before
    fun setUp() {
        startHost()
    }

    /**
     * Overwrites any success already in options. The dialog must be shown by the time showDialog
     * returns, because getLatestDialog is read straight after.
     */
    private fun show(options: InputOptions): CommonDialog {
        options.success = { results.add(JSON.stringify(it)) }
        showDialog(options)
        return ShadowDialog.getLatestDialog() as CommonDialog
    }

    @Test
    fun confirmAnswersConfirmTrueAndDismisses() {
        val dialog = show(InputOptions(title = "Delete?", message = "It cannot be undone", icon = "succeed"))
        assertTrue(dialog.isShowing)
        assertEquals("Delete?", dialog.titleTv!!.text.toString())
        assertEquals("It cannot be undone", dialog.messageTv!!.text.toString())
        // When no texts are given, the buttons fall back to these defaults.
        assertEquals("确定", dialog.positiveBn!!.text.toString())
        assertEquals("取消", dialog.negtiveBn!!.text.toString())
        assertTrue(dialog.positiveBn!!.performClick())
        assertEquals(listOf("{\"confirm\":true,\"cancel\":false}"), results)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun cancelAnswersCancelTrue() {
        val dialog = show(InputOptions(cancelText = "No", confirmText = "Yes"))
        assertEquals("No", dialog.negtiveBn!!.text.toString())
        dialog.negtiveBn!!.performClick()
        assertEquals(listOf("{\"confirm\":false,\"cancel\":true}"), results)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun cancelShowFalseHidesCancelAndAnEmptyMessageLeavesTheMessageView() {
        // With no title the title view is gone, but an empty message keeps the message view and
        // leaves it without the 135 minimum height.
        val dialog = show(InputOptions(cancelShow = false, message = ""))
        assertEquals(View.GONE, dialog.negtiveBn!!.visibility)
        assertEquals(View.GONE, dialog.titleTv!!.visibility)
        assertEquals("", dialog.messageTv!!.text.toString())
        assertTrue(dialog.messageTv!!.minHeight != 135)
        assertEquals(View.GONE, dialog.imageIv!!.visibility)
    }

    @Test
    fun iconsPickTheBundledImagesOrAResourcePath() {
        val error = show(InputOptions(icon = "error"))
        assertEquals(View.VISIBLE, error.imageIv!!.visibility)
        // A named icon must come from the bundled drawable of that name.
        assertEquals(R.drawable.error, shadowOf(error.imageIv!!.drawable).createdFromResId)

        val path = show(InputOptions(icon = "/static/logo.png"))
        assertEquals(View.VISIBLE, path.imageIv!!.visibility)
        // Any other icon is treated as a path: imageResId stays -1 and the path is resolved
        // through getResourcePath.
        assertEquals(-1, path.imageResId)
        assertTrue(UTSAndroid.getResourcePath("/static/logo.png").endsWith("/static/logo.png"))
    }
}
