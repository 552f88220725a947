// Stand-in for the hybrid-app host: the page instance that a component belongs to, with its Context.
package io.dcloud.feature.uniapp

import android.content.Context

open class UniSDKInstance(val context: Context)
