package uts.sdk.modules.uqstNotification

import io.dcloud.uts.UTSObject

// Options of a notification; a null payload is sent as "".
open class InputOptions(var title: String, var content: String, var payload: String? = null) : UTSObject()
