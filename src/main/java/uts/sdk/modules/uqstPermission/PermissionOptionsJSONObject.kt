/*
 * Holds the same permission options as a JSON object; perms must be assigned before it is read,
 * and the callbacks default to null.
 */
package uts.sdk.modules.uqstPermission

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class PermissionOptionsJSONObject : UTSJSONObject() {
    lateinit var perms: UTSArray<String>
    var success: UTSCallback? = null
    var fail: UTSCallback? = null
    var complete: UTSCallback? = null
}
