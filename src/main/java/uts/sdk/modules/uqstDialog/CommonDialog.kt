/*
 * A modal Android dialog that shows an optional title, message and icon above a confirm button and
 * an optional cancel button, each drawn on a rounded, bordered background. Callers set it up
 * through chained setters before it is shown. onCreate then inflates the layout, and initView
 * reads those fields once, so setters called after the first show do not change the views. Button
 * clicks are forwarded to an OnClickBottomListener. Back presses and outside touches cannot cancel
 * the dialog, so closing it is left to the caller.
 */
package uts.sdk.modules.uqstDialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import io.dcloud.uni_modules.uqst_dialog.R
import io.dcloud.uts.UTSAndroid

import java.io.File

class CommonDialog(context: Context) : Dialog(context, R.style.CustomDialog) {
    /**
     * -1 means no bundled drawable. setImageResId replaces it only for the "succeed" and "error"
     * keywords.
     */
    var imageResId = -1
    var imageUrl: String? = null
    var message: String? = null
    var title: String? = null
    var onClickBottomListener: OnClickBottomListener? = null

    /**
     * Set once in init from the constructor argument and used by initView for dp-to-pixel
     * conversions.
     */
    var contextAv: Context? = null
    var positiveBn: Button? = null
    var negtiveBn: Button? = null
    var cancelShow = true
    var negtiveBnPar: NegtiveBnParType? = null
    var positiveBnPar: PositiveBnParType? = null
    var imageIv: ImageView? = null
    var titleTv: TextView? = null
    var messageTv: TextView? = null

    init {
        this.contextAv = context
    }


    /**
     * Runs when the dialog is first shown. initView must run before initEvent because initEvent
     * dereferences the buttons that initView looks up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uqst_dialog)
        setCanceledOnTouchOutside(false)
        super.setCancelable(false)
        initView()
        initEvent()

    }

    private fun initView() {
        negtiveBn = findViewById<Button>(R.id.negtive)
        positiveBn = findViewById<Button>(R.id.positive)
        titleTv = findViewById<TextView>(R.id.title)
        imageIv = findViewById<ImageView>(R.id.image)
        messageTv = findViewById<TextView>(R.id.message)
        // Lets a long message scroll inside its own TextView instead of stretching the dialog.
        messageTv!!.movementMethod = ScrollingMovementMethod.getInstance()

        if (!TextUtils.isEmpty(this.title)) {
            titleTv!!.text = this.title
            titleTv!!.visibility = View.VISIBLE
        } else {
            titleTv!!.visibility = View.GONE
        }
        // There is no else branch, so an empty message leaves the message view as the layout
        // defines it. The minHeight of 135 is in raw pixels, not dp.
        if (!TextUtils.isEmpty(this.message)) {
            messageTv!!.text = this.message
            messageTv!!.textSize = 16f
            messageTv!!.minHeight = 135
            messageTv!!.gravity = Gravity.CENTER_VERTICAL
        }
        // A bundled resource wins over imageUrl when both are set.
        if (imageResId != -1) {
            imageIv!!.setImageResource(imageResId)
            imageIv!!.visibility = View.VISIBLE
        }else if(this.imageUrl != null){
            val uri = UTSAndroid.getResourcePath(this.imageUrl!!)
            imageIv!!.setImageURI(Uri.fromFile(File(uri)))
            imageIv!!.visibility=View.VISIBLE
        } else {
            imageIv!!.visibility = View.GONE
        }

        // cancelShow true (the default) shows the cancel button. Each button then gets 13
        // dp of vertical padding; the confirm button alone gets 15 dp.
        var padding: Int = this.dip2px(this.contextAv!!, 15f)
        if (this.cancelShow) {
            padding = this.dip2px(this.contextAv!!, 13f)
            // negtiveBnPar must be set whenever cancelShow is true, or this throws. Color.parseColor
            // also throws on a malformed color string.
            if (!TextUtils.isEmpty(this.negtiveBnPar!!.cancelText)) {
                negtiveBn!!.text = this.negtiveBnPar!!.cancelText
            } else {
                negtiveBn!!.text = "取消"
            }
            if (!TextUtils.isEmpty(this.negtiveBnPar!!.cancelColor)) {
                negtiveBn!!.setTextColor(Color.parseColor(this.negtiveBnPar!!.cancelColor))
            }
            // These defaults apply only to null fields. An empty color string still goes to
            // Color.parseColor unchanged.
            val color = this.negtiveBnPar!!.cancelBg ?: "#FBFBFB"
            val rounded = this.negtiveBnPar!!.cancelRounded ?: 80
            val borderColor = this.negtiveBnPar!!.cancelBorderColor ?: "#E8E8E8"
            val cornerRadius = GradientDrawable()
            cornerRadius.setColor(Color.parseColor(color)) // 设置背景颜色
            cornerRadius.setStroke(2, Color.parseColor(borderColor)) // 设置边框颜色和宽度
            // The radius is converted from dp. With the default 80 at density 3, it becomes 240
            // px.
            cornerRadius.cornerRadius = this.dip2px(contextAv!!, rounded.toFloat()).toFloat() //设置圆角
            negtiveBn!!.background = cornerRadius
            negtiveBn!!.visibility = View.VISIBLE
        } else {
            negtiveBn!!.visibility = View.GONE
        }
        negtiveBn!!.setPadding(0, padding, 0, padding)
        positiveBn!!.setPadding(0, padding, 0, padding)
        // positiveBnPar is dereferenced without a null check, so setPositive must receive a
        // non-null value before the dialog is shown.
        if (!TextUtils.isEmpty(this.positiveBnPar!!.confirmText)) {
            positiveBn!!.text = this.positiveBnPar!!.confirmText
        } else {
            positiveBn!!.text = "确定"
        }
        if (!TextUtils.isEmpty(positiveBnPar!!.confirmColor)) {
            positiveBn!!.setTextColor(Color.parseColor(positiveBnPar!!.confirmColor))
        }
        val color = this.positiveBnPar!!.confirmBg ?: "#FF9800"
        val rounded = this.positiveBnPar!!.confirmRounded ?: 80
        val borderColor = this.positiveBnPar!!.confirmBorderColor ?: "#FF9800"
        val cornerRadius = GradientDrawable()
        cornerRadius.setColor(Color.parseColor(color)) // 设置背景颜色
        cornerRadius.setStroke(2, Color.parseColor(borderColor)) // 设置边框颜色和宽度
        cornerRadius.cornerRadius = this.dip2px(contextAv!!, rounded.toFloat()).toFloat() //设置圆角
        positiveBn!!.background = cornerRadius
    }

    private fun initEvent() {
        // Each button gets a touch listener built around that same button, in addition to its
        // click listener.
        positiveBn!!.setOnTouchListener(bntOnTouchListener(positiveBn!!))
        negtiveBn!!.setOnTouchListener(bntOnTouchListener(negtiveBn!!))
        positiveBn!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With no listener set, a click does nothing. The dialog never dismisses itself on
                // either button.
                if (onClickBottomListener != null) {
                    onClickBottomListener!!.onPositiveClick()
                }
            }
        })
        negtiveBn!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (onClickBottomListener != null) {
                    onClickBottomListener!!.onNegtiveClick()
                }
            }
        })
    }

    // JVM name differs from the property setter of the same name
    @JvmName("setOnClickBottomListener_2")
    fun setOnClickBottomListener(onClickBottomListener: OnClickBottomListener): CommonDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }

    /**
     * Maps two keywords to bundled drawables and stores any other non-null value as imageUrl. Null
     * changes nothing. imageResId is never reset here, so an earlier keyword icon still wins in
     * initView after a later path is stored.
     */
    fun setImageResId(iconType: String?): CommonDialog {
        if(iconType == "succeed"){
            this.imageResId = R.drawable.succeed
        }else if(iconType == "error"){
            this.imageResId = R.drawable.error
        }else if(iconType != null){
            this.imageUrl = iconType
        }
        return this
    }

    /**
     * Returns this so configuration calls can be chained before show().
     */
    fun setPositive(par: PositiveBnParType?): CommonDialog {
        this.positiveBnPar = par;
        return this;
    }

    fun setNegtive(par: NegtiveBnParType?): CommonDialog {
        this.negtiveBnPar = par;
        return this;
    }
    // JVM name differs from the property setter of the same name
    @JvmName("setMessage_2")
    fun setMessage(message: String?): CommonDialog {
        this.message = message
        return this
    }

    fun setDialogTitle(title: String?): CommonDialog {
        this.title = title
        return this
    }
    /**
     * Once hidden, initView no longer reads negtiveBnPar and gives the confirm button 15 dp
     * padding instead of 13 dp.
     */
    fun setCancelHide(): CommonDialog {
        this.cancelShow = false;
        return this;
    }
    /**
     * Multiplies by display density and rounds up. For example, 15 dp at density 2.75 is 41.25,
     * which gives 42 px.
     */
    fun dip2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return io.dcloud.uts.Math.ceil(dipValue * scale).toInt()
    }

    /**
     * The inverse conversion, also rounded up. For example, 100 px at density 3 is 33.33, which
     * gives 34 dp.
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return io.dcloud.uts.Math.ceil(pxValue / scale).toInt()
    }

}
