/*
 * Requests a native ad for a rendered task dialog and reports the result through RenderListener,
 * using one shared RenderAdData. requestRenderAd reads the bid positions from RenderPosProvider
 * and picks a render position in turn across calls. It then fills data, creates a NativeUnifiedAD,
 * shows a RenderDialog and asks for 10 ads. When ads arrive, the one with the highest eCPM is
 * bound to the dialog's container, with the button as its click target, and a TaskManager tracks
 * it. The ad's task_action extra sets the dialog text and decides whether a click alone grants the
 * reward. Call setOnRenderListener before requestRenderAd, or errors raised during that call are
 * lost.
 */
package com.velvidex.b.base.ad.render

import android.content.Context
import android.view.View

import com.meltezo.base.sdk.ad.api.AdType
import com.meltezo.base.sdk.ad.config.BidConfigObj
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.velvidex.base.library.tool.log.MLog

class RenderManager {
    companion object{
        /**
         * This lives in the companion, so the rotation counter is shared by every RenderManager
         * instance. It advances only when at least one matching position exists.
         */
        private var requestCount = 0
        private const val TAG = "RenderManager"
        private fun getPosIdByRequestCount(posIds: List<BidConfigObj>): BidConfigObj? {
            val posIdFilterObjs = ArrayList<BidConfigObj>()
            var posSummary = ""
            for (obj in posIds){
                var adType = obj.adType
                posSummary += "_${obj.posId}_${obj.adType}"
                // Integer division maps an adType above 10000 to its leading digits before the
                // comparison, for example 12345 becomes 1234.
                if (adType > 10000){
                    adType /= 10
                }
                if (adType == AdType.GDT_RENDER){
                    posIdFilterObjs.add(obj)
                }
            }
            MLog.d(TAG,"render ad ret: $posSummary")
            if (posIdFilterObjs.isEmpty()){
                MLog.e(TAG,"render ad list is null")
                return null
            }
            // Matches stay in list order. With 3 matching positions and requestCount 4, index 1 is
            // used and the counter becomes 5.
            val index = requestCount % posIdFilterObjs.size
            requestCount ++
            return posIdFilterObjs[index]
        }
    }
    private val count = 10
    /**
     * Every request overwrites this one instance. Every listener callback and RenderHit receive
     * the same object.
     */
    private var data: RenderAdData = RenderAdData()
    private var renderListener: RenderListener? = null
    fun requestRenderAd(c: Context){
        // The context is stored first because showRenderDialog dereferences it with !!.
        context = c
        // A null list and an empty list both report onError, with data still holding the values of
        // any earlier request.
        RenderPosProvider.getRenderBidPos()?.let {list->
            if (list.isEmpty()){
                MLog.e(TAG,"render ad pos is null or empty")
                renderListener?.onError(data)
                return
            }
            val obj = getPosIdByRequestCount(list)
            if (obj == null){
                MLog.e(TAG,"render ad posIdObj is null")
                renderListener?.onError(data)
                return
            }
            data.posId= obj.posId
            data.adId = obj.adId.toString()
            data.adType = obj.adType.toString()

            MLog.d(TAG, "requestRenderAd: ($requestCount _ ${data.posId}): $data")
            // The listener property is initialised when the object is built, so it already exists
            // here. Each request replaces the previous NativeUnifiedAD.
            mAdManager = NativeUnifiedAD(context, data.posId, listener)
            // The dialog is shown before loading. show() runs onCreate, so mContainer and mBtnView
            // are filled in before onADLoaded checks them.
            showRenderDialog()
            load()
        } ?: run {
            MLog.e(TAG,"render ad pos is null or empty")
            renderListener?.onError(data)
        }
    }
    fun setOnRenderListener(l: RenderListener){
        this.renderListener = l
    }
    private var mAdManager: NativeUnifiedAD? = null
    var context: Context? = null
    private var dialog:RenderDialog? = null
    var mContainer: NativeAdContainer? = null
    private var mTaskManager: TaskManager? = null

    var mBtnView: View? = null
    private var taskAction:String? = null
    private fun showRenderDialog(){
        dialog = RenderDialog.create(context!!)
        dialog?.showDialog()
        mContainer = dialog?.getAdContainer()
        mBtnView = dialog?.getBtnView()
    }
    fun load(){
        mAdManager?.loadData(count)
    }
    var listener: NativeADUnifiedListener = object :NativeADUnifiedListener{
        override fun onNoAD(error: AdError?) {
            // When no ad is available, the dialog closes before the error is reported.
            dialog?.dismiss()
            MLog.e(TAG,"onNoAD: ${error?.errorCode}, ${error?.errorMsg}")
            renderListener?.onError(data)
        }

        override fun onADLoaded(ads: MutableList<NativeUnifiedADData>?) {
            MLog.d(TAG,"onADLoaded: ${ads?.size}")
            // In this case, and when views are missing, the method returns without calling
            // renderListener, and the dialog stays open.
            if (ads.isNullOrEmpty()){
                MLog.e(TAG,"ads is null or empty")
                return
            }
            if (context == null
                || mContainer == null
                || mBtnView == null){
                MLog.e(TAG,"context or container or btnView is null")
                return
            }
            // The strict comparison keeps the earlier ad on ties. With eCPMs 50, 80 and 80, the
            // second ad is chosen.
            var maxEcpmAd = ads[0]
            ads.forEach {
                MLog.d(TAG, "ad ecpm is ${it.ecpm}, type is ${it.isAppAd} title is ${it.title} appName is ${it.appMiitInfo?.appName}")
                if (maxEcpmAd.ecpm < it.ecpm){
                    maxEcpmAd = it
                }
            }
            MLog.e(TAG,"max ecpm ad ecpm is ${maxEcpmAd.ecpm}, appName is ${maxEcpmAd.appMiitInfo?.appName}")
            show(maxEcpmAd,context!!,mContainer!!,mBtnView!!)
        }
    }

    /**
     * A new TaskManager is created for each shown ad. In this listener only install completion
     * grants the reward.
     */
    private fun initTaskManager(ad: NativeUnifiedADData){
        mTaskManager = TaskManager(ad)
        mTaskManager?.let {
            it.setAdTaskStatusListener(object :AdTaskStatusListener{
                override fun onDownloadCompleted() {
                    MLog.d(TAG, "下载任务完成")
                }

                override fun onInstallCompleted() {
                    MLog.d(TAG, "安装任务完成")
                    renderListener?.onReward(data)
                }

                override fun onViewCompleted() {
                    MLog.d(TAG, "浏览任务完成")

                }
            })
        }
    }
    fun show(ad: NativeUnifiedADData?,
             context: Context,
             container: NativeAdContainer,
             btnView: View) {
        if (ad == null){
            MLog.e(TAG, "ad is null")
            return
        }
        initTaskManager(ad)
        val clickableViews: MutableList<View> = ArrayList()
        // The button is the only view passed as clickable, so taps elsewhere on the card are not
        // forwarded to the ad.
        clickableViews.add(btnView)
        ad.bindAdToView(context, container, null, clickableViews, null)
        ad.setNativeAdEventListener(object : NativeADEventListener {
            override fun onADExposed() {
                MLog.d(TAG, "onADExposed: $data")
                RenderHit.exposure(data)
            }

            override fun onADClicked() {
                MLog.d(TAG, "onADClicked: $data")
                // taskAction is read when the click happens, so it holds the value set later in
                // show(). Action "1" or "3" rewards on click, while "2" rewards through
                // onInstallCompleted.
                if (taskAction == "1" || taskAction == "3"){
                    MLog.d(TAG, "下载/浏览任务，直接发奖")
                    renderListener?.onReward(data)
                }
                dialog?.dismiss()
            }

            override fun onADError(error: AdError) {
                MLog.e(TAG, "onADError: ${error.errorCode}, ${error.errorMsg}")
                renderListener?.onError(data)
            }

            override fun onADStatusChanged() {
                MLog.d(TAG, "onADStatusChanged")
                // Status changes are forwarded only while the TaskManager reports itself active.
                if (mTaskManager != null && mTaskManager!!.active()) {
                    mTaskManager?.onADStatusChanged()
                }
            }
        })
        val map = ad.extraInfo

        val action = map["task_action"]
        val actionName = map["task_action_name"]
        MLog.d(TAG,"action is $action, actionName is $actionName")
        // When the action is not a String, neither the dialog details nor ecpm, title and taskName
        // are updated, and ad() is never called.
        if (action is String){
            taskAction = action
            // Action "0" reports an error but does not return, so the dialog and data are still
            // filled in below.
            if (action == "0") {
                MLog.e(TAG, "task error")
                renderListener?.onError(data)
            }
            // The action doubles as the dialog type, so "1", "2" and "3" select the download,
            // install and open text.
            dialog?.setAppInfo(ad.appMiitInfo?.appName?:"",ad.iconUrl?:"",action)
            dialog?.ad()
            data.ecpm = ad.ecpm.toString()
            data.title = ad.title
            data.taskName = actionName as? String?:""
        }else{
            MLog.e(TAG,"action is not String")
        }
    }

    interface RenderListener{
        fun onReward(data: RenderAdData)
        fun onError(data: RenderAdData)
    }
}
