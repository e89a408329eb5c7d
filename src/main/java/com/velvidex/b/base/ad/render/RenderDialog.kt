/*
 * A full-screen, transparent, non-cancelable dialog that shows either a loading bar or an ad card
 * built around a NativeAdContainer, with title, icon, description, button and tips text. Callers
 * create and show it, switch between the two states with loading() and ad(), and pass app details
 * through setAppInfo. The container and button view are handed out so the ad SDK can bind to them.
 * updateUi runs both in onCreate and on every setAppInfo, so details given before or after the
 * dialog is shown still reach the screen.
 */
package com.velvidex.b.base.ad.render

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.velvidex.b.core.ad.R

class RenderDialog (context: Context) :Dialog(context) {
    private var adLayout:ConstraintLayout?=null
    private var loadingBar:ProgressBar?=null
    private var vTitle:TextView? =null
    private var vDes:TextView? =null
    private var vBtn:TextView? =null
    private var vIcon: ImageView? =null
    private var vTips: TextView? =null
    private var container: NativeAdContainer? =null

    /**
     * These hold the last values from setAppInfo so that updateUi can apply them again once the
     * views exist in onCreate.
     */
    private var appName: String = ""
    private var appIcon: String = ""
    private var type: String = "0"

    init {
        // A window feature has to be requested before the content view is set, which is why this
        // runs in init and not in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_custom_layout)


        // The transparent background and MATCH_PARENT size let the layout fill the window and draw
        // its own backdrop.
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        initViews()
    }
    private fun initViews(){
        adLayout = findViewById(R.id.render_cl)
        loadingBar = findViewById(R.id.render_loading)
        vTitle = findViewById(R.id.render_title)
        vDes = findViewById(R.id.render_content)
        vBtn = findViewById(R.id.render_btn)
        vIcon = findViewById(R.id.render_icon)
        vTips = findViewById(R.id.render_tips)
        container = findViewById(R.id.render_container)
        findViewById<ImageView>(R.id.render_close)?.setOnClickListener {
            dismiss()
        }
        // Back presses and outside touches do not close the dialog; only the close icon or an
        // explicit dismiss() call does.
        setCancelable(false)
        updateUi()
    }


    fun loading(){
        adLayout?.visibility = View.GONE
        loadingBar?.visibility = View.VISIBLE
    }

    fun ad(){
        adLayout?.visibility = View.VISIBLE
        loadingBar?.visibility = View.GONE
    }

    fun setAppInfo(name:String,icon:String,type:String){
        this.appName = name
        this.appIcon = icon
        this.type = type
        updateUi()
    }

    fun getAdContainer():NativeAdContainer?{
        return container
    }
    fun getBtnView():TextView?{
        return vBtn
    }

    /**
     * Before onCreate the view fields are null, so the safe calls skip the views. The stored
     * values are applied later.
     */
    private fun updateUi(){
        vTitle?.text = appName
        vIcon?.let { Glide.with(context).load(appIcon).into(it) }
        // Type "1" maps to download, "2" to install and "3" to open; any other value, including
        // the default "0", falls back to the download text.
        val id = when(type){
            "1"  -> R.string.render_download
            "2"  -> R.string.render_install
            "3"  -> R.string.render_open
            else -> R.string.render_download
        }
        vDes?.text = context.getString(id,appName)
        // With an empty name, the button format string gets a fixed generic word instead of a
        // blank. The description and tips still receive the empty name.
        if (appName == ""){
            vBtn?.text = context.getString(id,"应用")
        }else{
            vBtn?.text = context.getString(id,appName)
        }
        vTips?.text = context.getString(R.string.render_tips, appName)
    }

    /**
     * This guard stops show() from being called again on a dialog that is already visible.
     */
    fun showDialog(){
        if (!isShowing){
            show()
        }
    }
    interface OnBtnClickListener{
        fun onClick()

    }
    companion object{
        fun create(context: Context)= RenderDialog(context)
    }
}
