/*
 * Builds a tip bar that shows a rounded icon with a title and a description to its right, and
 * fills it in bindData. bindData lays out the icon, sets the bar title, runs the base setup on
 * baseView, adds and wires the container and shows it. It then starts an asynchronous icon load
 * through the FeedAdData held as imageLoader and sets the title and description texts. A load
 * result with status 0 or 1 posts the bitmap to the main thread. Status 1 and every other status
 * are reported to the inherited listener, and nothing is applied once destroyed is set.
 */
package com.ixtavio.mobad.template.tipbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.common.FeedAdData;
import com.ixtavio.mobad.common.util.MainThreadHandler;
import com.ixtavio.mobad.template.cmn.RoundImageView;
import com.ixtavio.mobad.template.cmn.TipBarContainer;
import com.ixtavio.mobad.template.data.ExtraInfo;
import com.ixtavio.mobad.template.data.ImageData;

public class GraphicMixTipBar extends TipBarBase {
    private RoundImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TipBarContainer container;

    public GraphicMixTipBar(Context context, View baseView, FeedAdData imageLoader) {
        super(context, baseView, imageLoader);
        container = new TipBarContainer(context);
        // The container stays GONE until bindData calls showContainer, so an unbound bar takes no
        // space.
        container.setVisibility(View.GONE);
        iconView = new RoundImageView(context, DensityUtil.dip2px(context, 8));
        // Generated ids let titleView and descView be placed RIGHT_OF the icon and descView BELOW
        // the title. descView needs no id because nothing is positioned against it.
        iconView.setId(View.generateViewId());
        container.addView(iconView);
        titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        container.addView(titleView, titleLp);
        descView = new TextView(context);
        RelativeLayout.LayoutParams descLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        descLp.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        descLp.addRule(RelativeLayout.BELOW, titleView.getId());
        container.addView(descView, descLp);
    }

    /**
     * Makes the icon 58 dp square and vertically centred. Its left margin is 35 dp, or 17 dp when
     * DensityUtil.isCompactScreen is true.
     */
    private void layoutIcon(){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext,58),DensityUtil.dip2px(mContext,58));
        lp.addRule(RelativeLayout.CENTER_VERTICAL );
        int left = 35;
        if (DensityUtil.isCompactScreen(mContext)) {
            left = 17;
        }
        lp.leftMargin = DensityUtil.dip2px(mContext,left);

        iconView.setLayoutParams(lp);
    }

    public void bindData(final ImageData data ){
        // Null data only logs a warning, so the container is neither added nor shown.
        if (null == data ){
            AdLog.warn("GraphicMixTipBar" , "err data");
            return;
        }
        layoutIcon();

        setTitle(container,data.tipText);

        initView(baseView);

        setTouchListener(baseView);

        addContainer(container);

        setTouchListener(container);

        showContainer();
        ExtraInfo info = data.icon ;
        // The icon loads only when a non-empty URL is present, at the same 58 dp size used by
        // layoutIcon.
        if (info != null && !TextUtils.isEmpty(info.url)) {
            imageLoader.loadImage(info.url, info.md5, DensityUtil.dip2px(mContext, 58), DensityUtil.dip2px(mContext, 58)
                    , new FeedAdData.ImageLoadCallback() {
                        @Override
                        public void onLoaded(final int statusCode,final Bitmap image) {
                            // destroyed is checked here and again inside the posted Runnable,
                            // because the bar can be destroyed between posting and running.
                            if (destroyed){
                                return;
                            }
                            // Status 0 sets the bitmap without notifying the listener. Status 1
                            // notifies and also sets the bitmap. Any other status only notifies
                            // and leaves the icon unchanged.
                            if (statusCode == 0 || statusCode == 1) {
                                if (statusCode == 1 && listener != null) {
                                    listener.notifyStatus(statusCode);
                                }
                                MainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (destroyed){
                                            return;
                                        }
                                        // A null or recycled bitmap is skipped, so the icon keeps
                                        // whatever image it had.
                                        if (image != null && !image.isRecycled()) {
                                            iconView.setImageBitmap(image);
                                        }
                                    }
                                });
                            }else {
                                if (listener != null) {
                                    listener.notifyStatus(statusCode);
                                }
                            }
                        }
                    });

        }
        // The texts are set right after the load starts and do not wait for the icon callback.
        setText(titleView,data.title);
        setText(descView,data.desc);
    }

    private void showContainer(){
        container.setVisibility(View.VISIBLE);
    }
}
