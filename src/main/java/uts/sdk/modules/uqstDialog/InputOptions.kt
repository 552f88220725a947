package uts.sdk.modules.uqstDialog

import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

// Options of showDialog; cancelShow false hides the cancel button, success gets {confirm, cancel}.
open class InputOptions(
    var title: String? = null,
    var message: String? = null,
    var icon: String? = null,
    var cancelShow: Boolean? = null,
    var cancelText: String? = null,
    var cancelColor: String? = null,
    var cancelBg: String? = null,
    var cancelRounded: Number? = null,
    var cancelBorderColor: String? = null,
    var confirmText: String? = null,
    var confirmColor: String? = null,
    var confirmBg: String? = null,
    var confirmRounded: Number? = null,
    var confirmBorderColor: String? = null,
    var success: ((res: UTSJSONObject) -> Unit)? = null
) : UTSObject()
