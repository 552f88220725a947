package uts.sdk.modules.uqstDialog

// The cancel button's text, text colour, background, corner radius (dp) and border colour.
open class NegtiveBnParType(var cancelText: String?, var cancelColor: String?, var cancelBg: String?, var cancelRounded: Number?, var cancelBorderColor: String?)
