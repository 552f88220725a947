/*
 * Holds the options for a permission request: a required list of permission strings plus three
 * optional callbacks, each taking one untyped result argument.
 */
package uts.sdk.modules.uqstPermission

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class PermissionOptions : UTSObject {
    @JsonNotNull
    var perms: UTSArray<String>;
    var success: ((res: Any) -> Unit)?;
    var fail: ((res: Any) -> Unit)?;
    var complete: ((res: Any) -> Unit)?;
    /**
     * Only perms has to be passed; any callback left out stays null.
     */
    constructor(perms: UTSArray<String>, success: ((res: Any) -> Unit)? = null, fail: ((res: Any) -> Unit)? = null, complete: ((res: Any) -> Unit)? = null) : super() {
        this.perms = perms;
        this.success = success;
        this.fail = fail;
        this.complete = complete;
    }
}
