/*
 * Builds a CommonDialog from InputOptions on the current uni activity and shows it, reporting
 * which button was pressed to the success callback.
 */
package uts.sdk.modules.uqstDialog

import android.content.Context

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject

public class CommonDialogRunnable (param: InputOptions): Runnable {

  var options: InputOptions

  init{
    options = param
  }

  override fun run() {
    // Throws if no activity is available, because the dialog needs one as its context.
    val ctx: Context = UTSAndroid.getUniActivity()!!
    val cdialog = CommonDialog(ctx)
    if(options.title != null){
      cdialog.setDialogTitle(options.title!!)
    }
    // Only an explicit false hides the cancel button; null or true shows it with the cancel
    // styling options.
    if(options.cancelShow == false){
      cdialog.setCancelHide()
    }else{
      cdialog.setNegtive(NegtiveBnParType(
        options.cancelText,
        options.cancelColor,
        options.cancelBg,
        options.cancelRounded,
        options.cancelBorderColor
      ))
    }
    // Always set, because CommonDialog reads the confirm parameters when it is created.
    cdialog.setPositive(PositiveBnParType(
      options.confirmText,
      options.confirmColor,
      options.confirmBg,
      options.confirmRounded,
      options.confirmBorderColor
    ))
    if(options.icon != null){
      cdialog.setImageResId(options.icon)
    }
    cdialog.setMessage(options.message)
      .setOnClickBottomListener(object : OnClickBottomListener {
        // Both buttons dismiss first and then report confirm and cancel as opposite booleans.
        override fun onPositiveClick() {
          cdialog.dismiss()
          if (options.success != null) {
            options.success!!.invoke(object : UTSJSONObject() {
              var confirm = true
              var cancel = false
            })
          }
        }

        override fun onNegtiveClick() {
          cdialog.dismiss()
          if (options.success != null) {
            options.success!!.invoke(object : UTSJSONObject() {
              var confirm = false
              var cancel = true
            })
          }
        }
      }).show()
  }
}
