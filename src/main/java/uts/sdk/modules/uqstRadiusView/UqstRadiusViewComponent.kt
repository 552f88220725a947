/*
 * Provides a LinearLayout container whose corners follow the radiusVal property. The property
 * setter stores the value and passes it to the watcher. NVLoad applies any radius already present,
 * and later changes are reapplied through the watcher.
 */
package uts.sdk.modules.uqstRadiusView

import android.widget.LinearLayout

import com.taobao.weex.ui.component.WXComponentProp

import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.component.UTSContainer

open class UqstRadiusViewComponent : UTSContainer<LinearLayout> {
    constructor(instance: UniSDKInstance, parent: AbsVContainer<*>, componentData: AbsComponentData<*>) : super(instance, parent, componentData) {}
    var radiusVal: UTSArray<Any> = UTSArray();
    var newVal: Number = 0;
    override fun NVLoad(): LinearLayout {
        // This assigns the shared contentLayout that setViewRadius acts on; the watcher points it
        // back at this component's own layout before each later call.
        contentLayout = LinearLayout(this.`$androidContext`);
        if (radiusVal.length > 0) {
            // Round-tripping through JSON turns the untyped array into the number array that
            // setViewRadius takes.
            setViewRadius(this.`$androidContext`, (JSON.parse<UTSArray<Number>>(JSON.stringify(radiusVal)))!!);
        }
        return contentLayout!!;
    }

    override fun `$init`() {
        this.`$watch`("radiusVal", fun(newRadius: UTSArray<Number>){
            if (this.`$el` != null && newRadius.length > 0) {
                var number: Number = 0;
                // Keeps the last non-negative value as a change key and reapplies the radius only
                // when that key differs; e.g. [10, 0, 0, 10] after [0, 0, 0, 10] is skipped.
                for (num in newRadius) {
                    if (num >= 0) {
                        number = num;
                    }
                }
                if (number != this.newVal) {
                    this.newVal = number
                    contentLayout = this.`$el`
                    setViewRadius(this.`$androidContext`, newRadius)
                }
            }
        })
    }

    @WXComponentProp(name = "radiusVal")
    open fun componentSetRadiusVal(value: UTSArray<Any>) {
        this.radiusVal = value;
        this.`$componentWatchDispatch`("radiusVal", value);
    }
}
