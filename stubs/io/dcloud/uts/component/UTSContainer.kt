// Stand-in for the hybrid-app host: its component base as the host runs it. Constructed, props set
// through setProp (the method annotated @WXComponentProp), then create() runs $init() and NVLoad(),
// which gives $el; a later prop change reaches the $watch callbacks through $componentWatchDispatch.
package io.dcloud.uts.component

import android.content.Context
import android.view.View
import com.taobao.weex.ui.component.WXComponentProp
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer

abstract class UTSContainer<V : View>(instance: UniSDKInstance, parent: AbsVContainer<*>, componentData: AbsComponentData<*>) {
    val `$androidContext`: Context = instance.context
    var `$el`: V? = null
    private val watchers = HashMap<String, MutableList<(Any?) -> Unit>>()

    abstract fun NVLoad(): V

    open fun `$init`() {}

    @Suppress("UNCHECKED_CAST")
    fun <T> `$watch`(name: String, callback: (T) -> Unit) {
        watchers.getOrPut(name) { ArrayList() }.add(callback as (Any?) -> Unit)
    }

    fun `$componentWatchDispatch`(name: String, value: Any?) {
        watchers[name]?.forEach { it(value) }
    }

    /** The host's side: sets a prop through the method annotated with its name. */
    fun setProp(name: String, value: Any?) {
        javaClass.methods.first { it.getAnnotation(WXComponentProp::class.java)?.name == name }.invoke(this, value)
    }

    /** The host's side: builds the view once the props are set. */
    fun create(): V {
        `$init`()
        return NVLoad().also { `$el` = it }
    }
}
