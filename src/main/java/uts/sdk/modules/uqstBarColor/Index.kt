package uts.sdk.modules.uqstBarColor

import android.graphics.Color
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback

fun setColor(color:Int,success:(()->Unit)?){
    UTSAndroid.getUniActivity()!!.window.navigationBarColor = color
    if (success != null) {
        success()
    }
}

fun setNavigationBarColor(color: String,success:(()->Unit)?){
     // Color.parseColor throws IllegalArgumentException for an unrecognised string, so a bad
     // colour fails here before any UI work.
     val parseColor=Color.parseColor(color);
     // only switch to the UI thread when the colour actually changes; an unchanged colour succeeds at once
     if(UTSAndroid.getUniActivity()!!.window.navigationBarColor != parseColor){
       UTSAndroid.getUniActivity()!!.runOnUiThread(SetNavUIRunnable(parseColor,success));
     } else if (success != null) {
       success()
     }
     
}
fun setNavigationBarColorByJs(color: String, success: UTSCallback?) {
  setNavigationBarColor(color,{
      if(success != null){
        success();
      }
  });
    
}
