/*
 * Checks through the JS entry point that a parsable colour lands on the activity window's
 * navigation bar and fires success. It also checks that an unparsable colour throws before
 * touching anything.
 */
package uts.sdk.modules

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uts.sdk.modules.uqstBarColor.setNavigationBarColorByJs

@RunWith(RobolectricTestRunner::class)
class BarColorTest {
    @Test
    fun setsTheNavigationBarColourThenCallsSuccessEvenWhenUnchanged() {
        val activity = startHost()
        var succeeded = false
        setNavigationBarColorByJs("#FF336699", callback { succeeded = true })
        assertEquals(Color.parseColor("#FF336699"), activity.window.navigationBarColor)
        assertTrue(succeeded)

        succeeded = false
        // Repeating the same colour must still report success, so success cannot depend on the
        // colour actually changing.
        setNavigationBarColorByJs("#FF336699", callback { succeeded = true })
        assertTrue(succeeded)
    }

    @Test
    fun anUnparsableColourThrowsAndChangesNothing() {
        val activity = startHost()
        val before = activity.window.navigationBarColor
        var succeeded = false
        // The throw must happen before success runs and before the window is touched.
        assertThrows(IllegalArgumentException::class.java) { setNavigationBarColorByJs("not-a-colour", callback { succeeded = true }) }
        assertEquals(before, activity.window.navigationBarColor)
        assertEquals(false, succeeded)
    }
}
