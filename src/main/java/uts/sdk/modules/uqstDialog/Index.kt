/*
 * Shows a CommonDialog built from options on the host activity's UI thread.
 */
package uts.sdk.modules.uqstDialog

import io.dcloud.uts.UTSAndroid

fun showDialog(options: InputOptions) {
    UTSAndroid.getUniActivity()!!.runOnUiThread(CommonDialogRunnable(options))
}
