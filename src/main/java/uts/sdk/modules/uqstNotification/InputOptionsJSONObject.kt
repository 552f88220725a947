/*
 * Notification options in the host's JSON object form, where payload may stay null.
 */
package uts.sdk.modules.uqstNotification

import io.dcloud.uts.UTSJSONObject

open class InputOptionsJSONObject : UTSJSONObject() {
    lateinit var title: String
    lateinit var content: String
    var payload: String? = null
}
