/*
 * Wraps the UTSAndroid permission calls for requesting, checking, listing denied permissions and
 * opening the system settings page. Each call reports a PermissionResult through the optional
 * success, fail and complete callbacks. Every entry point first rewrites the requested names with
 * getPerm, so the read-storage permission matches what the running API level expects. The settings
 * flow is asynchronous: gotoSystemPermissionActivity stores its options in ToSystemPermOptionsVal
 * and registers onToSystemPermActResult, and offAppActivityResult later unregisters it and
 * dispatches the callbacks. The ByJs functions copy a JSON options object's callbacks into
 * PermissionOptions and delegate.
 */
package uts.sdk.modules.uqstPermission

import android.content.Intent
import android.os.Build
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.utsArrayOf

/**
 * Holds the options of the pending settings-page call. Only one is kept, so a second
 * gotoSystemPermissionActivity before the result arrives replaces the first call's callbacks.
 */
var ToSystemPermOptionsVal:PermissionOptions = PermissionOptions(perms = utsArrayOf(),success=null,fail=null,complete=null);
/**
 * Ignores activity results whose request code is below 1025. Otherwise it rechecks the stored
 * permissions and reports code 0 when all are granted, or 1 when any is not.
 */
val onToSystemPermActResult: (Int, Int, Intent?) -> Unit = fun(requestCode: Int, resultCode: Int, data: Intent?) {
   if(requestCode >= 1025){
       val allGranted = UTSAndroid.checkSystemPermissionGranted(UTSAndroid.getUniActivity()!!,getPerm(ToSystemPermOptionsVal.perms));
       offAppActivityResult(if(allGranted)0 else 1);
   }
}
fun requestSystemPermission(options:PermissionOptions){
    // errCode 3 is the starting value. A grant sets 0, a denial sets 1 or 2, and an exception
    // leaves 3 and only replaces errMsg.
    var res:PermissionResult = PermissionResult(errCode=3,errMsg="requestSystemPermission:ok",data=utsArrayOf());
    try{
      // Overwrites the caller's perms with the expanded list, so the caller's options object sees
      // the rewritten names afterwards.
      options.perms = getPerm(options.perms);
      UTSAndroid.requestSystemPermission(
        UTSAndroid.getUniActivity()!!,
        options.perms,
        fun(isOk: Boolean, data: UTSArray<String>){
            if(isOk){
                res.errCode= 0;
                if(options.success != null){
                    options.success!!(res);
                }
               if(options.complete != null){
                    options.complete!!(res);
               }
              
            }
        },
        fun(doNotAskAgain: Boolean, data: UTSArray<String>){
              // Code 1 means denied and 2 means denied with do-not-ask-again. data carries the
              // names passed to this callback.
              res.errCode= 1;
              res.data = data;
              if(doNotAskAgain){
                 res .errCode= 2;
              }
              if(options.fail != null){
                  options.fail!!(res);
             }
             if(options.complete != null){
                  options.complete!!(res);
             }
        }
    );
    }catch(e: Exception){
       res.errMsg = e.toString();
       if(options.fail != null){
          options.fail!!(res);
       }
       if(options.complete != null){
           options.complete!!(res);
       }
    }
}
/**
 * Unregisters the listener before dispatching, so a settings trip reports through this listener
 * once. Any code above 0 goes to fail and 0 goes to success. complete runs last in both cases. The
 * same errCode and errMsg are used for every callback.
 */
fun offAppActivityResult(code:Number,msg:String="gotoSystemPermissionActivity:ok"){
        UTSAndroid.offAppActivityResult(onToSystemPermActResult);
        var res:PermissionResult = PermissionResult(errCode=code,errMsg=msg,data=utsArrayOf());
        if(code > 0){
            if ( ToSystemPermOptionsVal.fail != null) {
                 ToSystemPermOptionsVal.fail!!(res);
            }
        }else{
            if (ToSystemPermOptionsVal.success != null) {
                 ToSystemPermOptionsVal.success!!(res);
            }
           
        }
        if ( ToSystemPermOptionsVal.complete != null) {
             ToSystemPermOptionsVal.complete!!(res);
        }
}
/**
 * Maps the read-storage permission and passes other names through unchanged, keeping their order
 * and any duplicates. On API 33 and above, ["android.permission.READ_EXTERNAL_STORAGE",
 * "android.permission.CAMERA"] becomes the three READ_MEDIA names followed by CAMERA. Below API 33
 * it becomes read plus write storage followed by CAMERA. An empty input returns an empty array.
 */
fun getPerm(perm:UTSArray<String>):UTSArray<String>{
  val map=Map<String, UTSArray<String>>();
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    map.set("android.permission.READ_EXTERNAL_STORAGE",utsArrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"));
  }else{
    map.set("android.permission.READ_EXTERNAL_STORAGE",utsArrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"));
  }
 var perms  = utsArrayOf<String>();
 
  for(p in perm){
    var expanded = map.get(p);
    if(expanded != null){
       perms.addAll(expanded);
    }else{
       perms.push(p);
    }
  }
  return perms;
}
fun gotoSystemPermissionActivity(options:PermissionOptions){ 
       options.perms = getPerm(options.perms);
       // The options must be stored and the listener registered before the launch, because
       // onToSystemPermActResult and offAppActivityResult read ToSystemPermOptionsVal.
       ToSystemPermOptionsVal = options;
       UTSAndroid.onAppActivityResult(onToSystemPermActResult);
      try{
            UTSAndroid.gotoSystemPermissionActivity(
              UTSAndroid.getUniActivity()!!, 
              options.perms
            );
      }catch(err:Exception){
            // A failed launch takes the same exit with code 1 and the exception text. That exit
            // also unregisters the listener registered above.
            offAppActivityResult(1,err.toString());
      }
  
}
fun getSystemPermissionDenied(options:PermissionOptions){
    // errCode starts at 1, so an exception reports 1 along with the exception text.
    var res:PermissionResult = PermissionResult(errCode=1,errMsg="getSystemPermissionDenied:ok",data=utsArrayOf());
          try{
              options.perms = getPerm(options.perms);
              var denied=  UTSAndroid.getSystemPermissionDenied(
                 UTSAndroid.getUniActivity()!!,
                 options.perms
               );
             // errCode resets to 0 and goes back to 1 if any requested name appears in the denied
             // list. For example, perms [A, B] with denied [B] gives errCode 1 and data [B].
             res .errCode= 0;
             for(p in options.perms){
                 var idx :Number= denied.findIndex(fun(kVal:String):Boolean{
                       return kVal == p;
                  });
                  if (idx >= 0) { //有未授权的权限
                     res.errCode=1;
                  }
             }
             res.data=denied;
             if (options.success != null) {
                options.success!!(res);
             }
          if (options.complete != null) {
                options.complete!!(res);
            }
        }catch(err:Exception){
            res.errMsg = err.toString();
          if ( options.fail != null) {
                options.fail!!(res);
            }
            if (options.complete != null) {
                options.complete!!(res);
            }
     }
}
fun checkSystemPermissionGranted(options:PermissionOptions){
    // errCode stays 1 unless every expanded permission is granted. success is called whether or
    // not they are granted, and fail only runs on an exception.
    var res:PermissionResult = PermissionResult(errCode=1,errMsg="checkSystemPermissionGranted:ok",data=utsArrayOf());
         try{
              options.perms = getPerm(options.perms);
              var allGranted =  UTSAndroid.checkSystemPermissionGranted(
                 UTSAndroid.getUniActivity()!!,
                 options.perms
               );
             if(allGranted){
                res.errCode =0;
             }
             if (options.success != null) {
                 options.success!!(res);
             }
            if (options.complete != null) {
                 options.complete!!(res);
            }
        }catch(err: Exception){
            res.errMsg = err.toString();
            if (options.fail != null) {
                options.fail!!(res);
            }
            if (options.complete != null) {
                options.complete!!(res);
            }
     }
}
/**
 * Returns the device API level, the same value getPerm uses to choose its mapping.
 */
fun getSdkInt():Int{
    return Build.VERSION.SDK_INT;
}
/**
 * Each wrapper callback forwards the result only when the matching JSON callback is set. That lets
 * requestSystemPermission's null checks always pass while keeping the JSON callbacks optional.
 */
fun requestSystemPermissionByJs(options:PermissionOptionsJSONObject){
        requestSystemPermission(
           PermissionOptions(
              perms=options.perms,
              success=fun(res: Any){
                  if(options.success != null){
                     options.success!!(res);
                  }
              },
              fail=fun(res: Any){
                   if(options.fail != null){
                     options.fail!!(res);
                  }
              },
              complete=fun(res: Any){
                if(options.complete != null){
                    options.complete!!(res);
                }
             }
           )
        )
 } 
 /**
  * Same forwarding as requestSystemPermissionByJs. The results still arrive later through the
  * shared activity-result path.
  */
 fun gotoSystemPermissionActivityByJs(options:PermissionOptionsJSONObject){
        gotoSystemPermissionActivity(
           PermissionOptions(
              perms=options.perms,
              success=fun(res: Any){
                  if(options.success != null){
                     options.success!!(res);
                  }
              },
              fail=fun(res: Any){
                   if(options.fail != null){
                     options.fail!!(res);
                  }
              },
              complete=fun(res: Any){
                if(options.complete != null){
                    options.complete!!(res);
                }
             }
           )
        )
 }
 /**
  * Forwards the denied-list result, including the denied names in data, to the JSON callbacks.
  */
 fun getSystemPermissionDeniedByJs(options:PermissionOptionsJSONObject){
    getSystemPermissionDenied(
           PermissionOptions(
              perms=options.perms,
              success=fun(res: Any){
                  if(options.success != null){
                     options.success!!(res);
                  }
              },
              fail=fun(res: Any){
                   if(options.fail != null){
                     options.fail!!(res);
                  }
              },
              complete=fun(res: Any){
                if(options.complete != null){
                    options.complete!!(res);
                }
             }
           )
        )
 }
 /**
  * Forwards the granted-check result to the JSON callbacks. success receives errCode 0 or 1
  * depending on whether every permission is granted.
  */
 fun checkSystemPermissionGrantedByJs(options:PermissionOptionsJSONObject){
    checkSystemPermissionGranted(
           PermissionOptions(
              perms=options.perms,
              success=fun(res: Any){
                  if(options.success != null){
                     options.success!!(res);
                  }
              },
              fail=fun(res: Any){
                   if(options.fail != null){
                     options.fail!!(res);
                  }
              },
              complete=fun(res: Any){
                if(options.complete != null){
                    options.complete!!(res);
                }
             }
           )
        )
 }
 fun getSdkIntByJs():Int{
    return getSdkInt();
 }
