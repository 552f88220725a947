/*
 * Rounds the corners of the shared contentLayout by clipping it to an outline. setViewRadius turns
 * a radius array into one corner radius and a side or corner name, then installs an outline
 * provider that stretches the rounded rect past some view edges so the corners there fall outside
 * the view and stay square. contentLayout must be assigned before setViewRadius runs, or the !!
 * calls throw. px2dp and dp2px convert using display density and round up.
 */
package uts.sdk.modules.uqstRadiusView

import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout

import io.dcloud.uts.Math
import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo

/**
 * Holds the layout that setViewRadius clips; null until assigned.
 */
var contentLayout: LinearLayout? = null;
/**
 * Divides by density and rounds up, e.g. 10px at density 3 gives ceil(3.33) = 4.
 */
fun px2dp(context: Context, pxValue: Float): Int {
    val scale = context.getResources().displayMetrics.density;
    return Math.ceil(pxValue / scale).toInt();
}
fun setViewRadius(androidContext: Context, radiusPx: UTSArray<Number>) {
    contentLayout!!.apply {
        clipToOutline = true;
    }
    // The outline API starts at SDK 21 (Lollipop).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        var radiusSide = "";
        val radiusLeft: String = "left";
        val radiusTop: String = "top";
        val radiusTopLeft: String = "top_left";
        val radiusTopRight: String = "top_right";
        val radiusRight: String = "right";
        val radiusBottom: String = "bottm";
        val radiusBottomLeft: String = "bottm_left";
        val radiusBottomRight: String = "bottm_right";
        var radius: Int = 0;
        // With one to three values only the first is used, and radiusSide stays empty, so all four
        // corners are rounded; e.g. [12] at density 3 gives 4 * 9 = 36.
        if (radiusPx.length == 1 || radiusPx.length == 2 || radiusPx.length == 3) {

            radius = px2dp(
                androidContext,
                radiusPx[0].toFloat()
            ) * 9;
        } else if (radiusPx.length == 4) {
            // Index 0 is top-left, 1 top-right, 2 bottom-left, 3 bottom-right; the side checks run
            // in order and the first match wins, so [5,5,5,0] picks left.
            var number: Number = 0;
            if (radiusPx[0] > 0 && radiusPx[2] > 0) {
                radiusSide = radiusLeft;
                number = radiusPx[0];
            } else if (radiusPx[0] > 0 && radiusPx[1] > 0) {
                radiusSide = radiusTop;
                number = radiusPx[0];
            } else if (radiusPx[1] > 0 && radiusPx[3] > 0) {
                radiusSide = radiusRight;
                number = radiusPx[1];
            } else if (radiusPx[2] > 0 && radiusPx[3] > 0) {
                radiusSide = radiusBottom;
                number = radiusPx[2];
            } else {
                // With no matching side, each later positive index overwrites the earlier one, so
                // the last positive corner wins; with none, radius stays 0.
                if (radiusPx[0] > 0) {
                    radiusSide = radiusTopLeft;
                    number = radiusPx[0];
                }
                if (radiusPx[1] > 0) {
                    radiusSide = radiusTopRight;
                    number = radiusPx[1];
                }
                if (radiusPx[2] > 0) {
                    radiusSide = radiusBottomLeft;
                    number = radiusPx[2];
                }
                if (radiusPx[3] > 0) {
                    radiusSide = radiusBottomRight;
                    number = radiusPx[3];
                }
            }

            radius = px2dp(androidContext, number.toFloat()) * 10;
        }
        // Captures radiusSide and radius, which are fixed by the time the provider is installed.
        class CircleOutlineProvider : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                var viewWidth: Int = view.width;
                var viewHeight: Int = view.height;
                // Returns before any shape is set on the outline while the view is unsized.
                if (viewWidth == 0 || viewHeight == 0) {
                    return
                }
                // Push the rounded rect past the view edges whose corners should stay square
                var insetLeft: Int = 0;
                var insetTop: Int = 0;
                var insetRight: Int = 0;
                var insetBottom: Int = 0;
                // For left, the rect ends radius pixels past the right edge, so only the two left
                // corners show rounded.
                if (radiusSide == "left") {
                    insetRight = radius;
                } else if (radiusSide == "top") {
                    insetBottom = radius;
                } else if (radiusSide == "top_left") {
                    insetBottom = radius;
                    insetRight = radius;
                } else if (radiusSide == "top_right") {
                    insetBottom = radius;
                    insetLeft = 0 - radius;
                } else if (radiusSide == "right") {
                    insetLeft = 0 - radius;
                } else if (radiusSide == "bottm") {
                    insetTop = 0 - radius;
                } else if (radiusSide == "bottm_left") {
                    insetTop = 0 - radius;
                    insetRight = radius;
                } else if (radiusSide == "bottm_right") {
                    insetTop = 0 - radius;
                    insetLeft = 0 - radius;
                }
                // Bounds are left, top, right, bottom; negative left or top insets push those
                // edges outward.
                outline.setRoundRect( // left  top right bottom, cornerRadius
                    insetLeft,
                    insetTop,
                    viewWidth + insetRight,
                    viewHeight + insetBottom,
                    radius.toFloat()
                )

            }
        }
        contentLayout!!.apply {
            outlineProvider = CircleOutlineProvider();
        }
    }

}
/**
 * Multiplies by density and rounds up, e.g. 4dp at density 3 gives 12px.
 */
fun dp2px(context: Context, dpValue: Float): Int {
    val scale = context.getResources().displayMetrics.density;
    return Math.ceil(dpValue * scale).toInt();
}
