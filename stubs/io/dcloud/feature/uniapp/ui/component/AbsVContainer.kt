// Stand-in for the hybrid-app host: the parent container a component is created in.
package io.dcloud.feature.uniapp.ui.component

open class AbsVContainer<T>
