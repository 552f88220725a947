package uts.sdk.modules.uqstDialog

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.Button

// Press feedback: the button dims while pressed. Returns false, so the click still fires.
@SuppressLint("ClickableViewAccessibility")
fun bntOnTouchListener(button: Button): View.OnTouchListener = View.OnTouchListener { _, event ->
    when (event.action) {
        MotionEvent.ACTION_DOWN -> button.alpha = 0.6f
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> button.alpha = 1f
    }
    false
}
