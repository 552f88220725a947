package uts.sdk.modules.uqstDialog

// The confirm button's text, text colour, background, corner radius (dp) and border colour.
open class PositiveBnParType(var confirmText: String?, var confirmColor: String?, var confirmBg: String?, var confirmRounded: Number?, var confirmBorderColor: String?)
