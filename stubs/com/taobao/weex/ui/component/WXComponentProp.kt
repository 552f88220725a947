// Stand-in for the hybrid-app host: marks the method that sets a component prop of the given name.
package com.taobao.weex.ui.component

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class WXComponentProp(val name: String)
