/*
 * Builds the component from empty host objects, sets radiusVal, lays the view out at 200 by 100
 * and reads the outline through outlineOf. The expected strings fix how the corner values are
 * scaled and which corners get rounded. They also fix that a radius change reshapes only that
 * component's view.
 */
package uts.sdk.modules

import android.widget.LinearLayout
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer
import io.dcloud.uts.utsArrayOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uts.sdk.modules.uqstRadiusView.CircleOutlineProvider
import uts.sdk.modules.uqstRadiusView.UqstRadiusViewComponent

/** Density 1, so 1 px is 1 dp. */
@RunWith(RobolectricTestRunner::class)
class RadiusViewTest {
    private val activity = startHost()

    private fun create(vararg radius: Any): UqstRadiusViewComponent {
        val component = UqstRadiusViewComponent(UniSDKInstance(activity), AbsVContainer<Any>(), AbsComponentData<Any>())
        component.setProp("radiusVal", utsArrayOf(*radius))
        // Layout must follow create, because the outline comes from the laid-out size.
        component.create().layout(0, 0, 200, 100)
        return component
    }

    @Test
    fun theComponentRoundsItsViewAndReappliesAChangedRadius() {
        val component = create(10, 0, 10, 0)
        val view: LinearLayout = component.`$el`!!
        assertTrue(view.clipToOutline)
        assertEquals("0,0,300,100 r=100", outlineOf(view))

        val other = create(10, 0, 10, 0)
        component.setProp("radiusVal", utsArrayOf<Any>(0, 0, 20, 20))
        assertEquals("0,-200,200,100 r=200", outlineOf(component.`$el`!!))
        assertEquals("0,0,300,100 r=100", outlineOf(other.`$el`!!))

        // The values [20, 20, 0, 20] give the same outline as [0, 0, 20, 20].
        component.setProp("radiusVal", utsArrayOf<Any>(20, 20, 0, 20))
        assertEquals("0,-200,200,100 r=200", outlineOf(component.`$el`!!))
    }

    @Test
    fun fourValuesChoosePairsBeforeSingleCornersAndScaleByTen() {
        // Values are multiplied by ten, so 5 gives radius 50. The rectangle extends past the
        // view's edges by that amount, so only the chosen corners show curved.
        assertEquals("0,0,200,150 r=50", outlineOf(create(5, 5, 0, 0).`$el`!!))
        assertEquals("0,0,250,100 r=50", outlineOf(create(5, 0, 5, 0).`$el`!!))
        assertEquals("-30,0,200,100 r=30", outlineOf(create(0, 3, 0, 4).`$el`!!))
        assertEquals("0,-50,250,100 r=50", outlineOf(create(0, 5, 5, 0).`$el`!!))
    }

    @Test
    fun oneValueRoundsEveryCornerScaledByNine() {
        // A single value is scaled by nine, so 10 gives radius 90 on every corner.
        assertEquals("0,0,200,100 r=90", outlineOf(create(10).`$el`!!))
    }

    @Test
    fun aZeroSizeViewLeavesTheOutlineUnset() {
        val view = create(10).`$el`!!
        view.layout(0, 0, 0, 0)
        assertEquals("unset", outlineOf(view))
        // At zero size, neither the view's own provider nor a CircleOutlineProvider sets a
        // rectangle.
        assertEquals("unset", outlineOf(view, CircleOutlineProvider(activity, utsArrayOf<Number>(10), null)))
    }

    @Test
    fun circleOutlineProviderRoundsAllCornersOrTheLastCornerGiven() {
        val view = create(1).`$el`!!
        assertEquals("0,0,200,100 r=10", outlineOf(view, CircleOutlineProvider(activity, utsArrayOf<Number>(10), null)))
        // CircleOutlineProvider does not scale its values. One value rounds every corner at that
        // size, and with four values the last one, 4, sets both the radius and the offset.
        assertEquals("-4,-4,200,100 r=4", outlineOf(view, CircleOutlineProvider(activity, utsArrayOf<Number>(0, 8, 0, 4), null)))
    }
}
