/*
 * Permission callback result holding an error code, a message and a list of permissions.
 */
package uts.sdk.modules.uqstPermission

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class PermissionResult(var errCode: Number, var errMsg: String, var data: UTSArray<String>) : UTSObject()
