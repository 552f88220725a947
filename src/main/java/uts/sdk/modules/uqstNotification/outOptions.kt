package uts.sdk.modules.uqstNotification

import io.dcloud.uts.UTSObject

// What a click hands to the listener; the field names are the JSON keys MessageActivity reads.
open class outOptions(var title: String, var content: String, var notify_id: Int, var channel_id: String, var payload: String) : UTSObject()
