/*
 * Gives a view a rounded-rectangle outline, either with all four corners rounded or with only one
 * side's corners rounded. The constructor stores dp radii and a context and calls init once. init
 * turns the values into a single pixel radius and, for a four-value list, a side name. getOutline
 * reads radius and radiusSide each time it is asked for the view's outline. context must be
 * non-null whenever radiusPx holds one to four values, since init dereferences it.
 */
package uts.sdk.modules.uqstRadiusView

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo

open class CircleOutlineProvider : ViewOutlineProvider {

    open var  radiusPx : UTSArray<Number> = UTSArray()

    open var  dpval : Int =0

    open var context : Context? = null;

    open var radiusSide : String = "";

    open var radius : Int = 0;

    constructor(ct : Context?,radiusVal: UTSArray<Number>?, dpval: Int?) : super() {
        if(radiusVal != null){
            this.radiusPx = radiusVal
        }
        if(dpval != null){
            this.dpval = dpval
        }
        this.context = ct
        this.init()
    }

    open fun init() : Unit{

        // With one to three values only the first counts and radiusSide stays empty, so all
        // corners get it; e.g. [8] sets radius to dp2px(context, 8f).
        if(this.radiusPx.length == 1
            || this.radiusPx.length == 2
            || this.radiusPx.length == 3){

            val radius = radiusPx[0];

            this.radius = dp2px(this.context!!,radius.toFloat())
        }else if (this.radiusPx.length == 4) {

            // Later positive entries override earlier ones, so the last positive index decides;
            // e.g. [4,0,6,0] gives top_right with 6dp. If none is positive, radiusSide stays empty
            // and the radius is dp2px of 0.
            var sideRadius : Number = 0

            if (radiusPx[0] > 0) {
                this.radiusSide = "top_left"
                sideRadius = radiusPx[0];
            }
            if (radiusPx[1] > 0) {
                this.radiusSide = "top_right"
                sideRadius = radiusPx[1];
            }
            if (radiusPx[2] > 0) {
                this.radiusSide = "bottm_left"
                sideRadius = radiusPx[2];
            }
            if (radiusPx[3] > 0) {
                this.radiusSide = "bottm_right"
                sideRadius = radiusPx[3];
            }

            this.radius = dp2px(this.context!!,sideRadius.toFloat())
        }
    }
    override fun getOutline(view : View, outline: Outline) {
        var w = view.width;
        var h = view.height;
        // Before layout the size is zero, so the outline is left unset.
        if (w == 0 || h == 0) {
            return;
        }

        var left = 0;
        var top = 0;
        var right = w;
        var bottom = h;

        // Push the outline past the view edges so only the chosen side's corners stay rounded
        if(this.radiusSide == "left"){
            right = w + this.radius
        }else if (this.radiusSide == "top") {
            bottom = h + this.radius
        } else if (this.radiusSide == "top_left") {
            // For w=100, h=50, radius=20 this gives rect (0,0,120,70); the other three rounded
            // corners fall outside the view, leaving only the top-left one rounded within its
            // bounds.
            bottom = h + this.radius
            right = w + this.radius
        } else if (this.radiusSide == "top_right") {
            bottom = h + this.radius
            // Mirrors top_left: the rect shifts left by radius instead of growing right, so only
            // the top-right corner stays inside the view.
            left  = 0 - this.radius
        } else if (this.radiusSide == "right") {
            left  = 0 - this.radius
        } else if (this.radiusSide == "bottm") {
            top = 0 - this.radius
        } else if (this.radiusSide == "bottm_left") {
            right = w + this.radius
            top = 0 - this.radius
        } else if (this.radiusSide == "bottm_right") {
            left  = 0 - this.radius
            top = 0 - this.radius
        }
        // When radiusSide is empty or matches no branch, the rect equals the view bounds, so every
        // corner gets the radius.
        outline.setRoundRect(left,top, right, bottom, this.radius.toFloat());

    }




}
