// Stand-in for the hybrid-app host: a component's data as the host hands it to the constructor.
package io.dcloud.feature.uniapp.ui.action

open class AbsComponentData<T>
