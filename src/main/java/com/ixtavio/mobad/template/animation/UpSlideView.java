/*
 * Builds an invisible full-width panel 240 dp tall that holds a title and a tip line, and turns
 * gestures on it into clicks for the SwipeCallback. A press records its start point. A move that
 * reaches the panel's top edge calls triggerClick. A release also calls it when it lands exactly
 * at the press point, or when it ends more than threshold pixels above the press. triggerClick
 * reports the press and trigger coordinates, with rootView as the clicked view. show makes the
 * panel visible, and destroy empties it.
 */
package com.ixtavio.mobad.template.animation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.template.TemplateUtil;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;
import com.ixtavio.mobad.template.cmn.baseview.BaseTouchListener;
import com.ixtavio.mobad.template.cmn.baseview.BaseView2;
import com.ixtavio.mobad.template.swipe.TemplateAdData;
import com.ixtavio.mobad.template.swipe.data.TextSource;
import com.ixtavio.mobad.template.swipe.model.TextSourceExt;
import com.ixtavio.mobad.template.swipe.view.SwipeCallback;
import com.ixtavio.mobad.template.swipe.view.TemplateViewBase;

public class UpSlideView extends TemplateViewBase {
    /**
     * Slide distance in pixels. It starts from TextSource.defaultSlideDistance converted by dip2px
     * and is replaced when bindData receives a TextSourceExt.
     */
    private double threshold;
    private SwipeCallback callback;
    private BaseView2 rootView;
    private BaseView2 contentView;
    private TextView tipView;
    private BaseTextView titleView;

    private int height;
    /**
     * Values are local to contentView, taken from getX and getY and truncated to int.
     */
    private int downX , downY , upX , upY;
    /**
     * Reset on each press and set by triggerClick. The move check and the slide check read it, so
     * each fires at most once per gesture; the exact-tap check does not read it.
     */
    private boolean triggered ;


    private final View.OnTouchListener touchListener= new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // Example with a 150 px threshold: a press at (100,200) released at (100,30) moved 170
            // px up and triggers. A release at (100,80) moved only 120 px and does not.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = (int) event.getX();
                downY = (int) event.getY();
                triggered = false;
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                int y = (int) event.getY();
                int x = (int) event.getX();
                // y at or above 0 going negative means the finger has crossed the top of
                // contentView, so the click fires during the move without waiting for release.
                if (y <= 0 && !triggered) {
                    triggerClick(x, y );
                }
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                upX = (int) event.getX();
                upY = (int) event.getY();
                // a tap, or an upward slide longer than the threshold
                if ((downX == upX  && downY == upY) ||
                        (downY - upY > threshold && !triggered) ) {
                    triggerClick(upX, upY);
                }
            }
            // Returning true consumes every event, so this listener receives the whole gesture and
            // the view's own click handling never runs.
            return true;
        }
    };

    /**
     * rawXY holds the press point followed by the trigger point, all local to contentView rather
     * than screen coordinates.
     */
    private void triggerClick(int x , int y ){
        int[] rawXY = new int[]{downX, downY, x, y};
        triggered = true ;
        if ( callback != null){
            callback.onClick(rootView , rawXY);
        }
    }

    /**
     * Only contentView listens, so touches on rootView outside the 240 dp band reach no handler
     * here.
     */
    private void bindTouch(){
        contentView.setOnTouchListener(touchListener);
    }

    private void addTitle(){
        titleView = new BaseTextView(mContext);
        titleView.setId(View.generateViewId());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        titleView.setTextColor(Color.WHITE);
        titleView.setElevation(20);
        titleView.setText("");
        TemplateUtil.applyTextStyle(titleView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The title sits 64 dp above the band's bottom, above the tip at 40 dp. It starts empty,
        // and nothing in this class sets it later.
        lp.bottomMargin = DensityUtil.dip2px(mContext,64);
        contentView.addView(titleView,lp);
    }

    private void addTipView(){
        tipView = new TextView(mContext);
        tipView.setId(View.generateViewId());
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        tipView.setElevation(20);
        TemplateUtil.applyTextStyle(tipView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = DensityUtil.dip2px(mContext,40);
        contentView.addView(tipView,lp);
    }


    /**
     * threshold and height are set before buildViews because buildViews reads height for
     * contentView's layout params.
     */
    public UpSlideView(final Context context,final TemplateAdData data) {
        super(context , data);
        threshold = DensityUtil.dip2px(mContext,TextSource.defaultSlideDistance );
        height = DensityUtil.dip2px(mContext, 240);
        buildViews();
    }

    /**
     * rootView and contentView both receive the same base listener.
     */
    @Override
    public void setBaseView(final BaseTouchListener baseListener ){
        rootView.setBaseTouchListener( baseListener );
        contentView.setBaseTouchListener( baseListener );

    }

    @Override
    public void bindData(final TextSource data) {
        // Null data changes nothing. An empty text leaves the tip as it was, while a TextSourceExt
        // still updates the threshold.
        if (data != null ) {
            if (!TextUtils.isEmpty(data.text)) {
                if (tipView != null) {
                    String text = data.text.contains("") ? data.text : "" + data.text;
                    tipView.setText(text);
                }

            }
            if (data instanceof TextSourceExt ){
                threshold = DensityUtil.dip2px(mContext,((TextSourceExt)data).slideDistance);
            }
        }
    }

    @Override
    public void setListener(final SwipeCallback callback) {
        this.callback = callback ;
    }

    @Override
    protected void buildViews() {
        // rootView starts INVISIBLE and only becomes visible through show. contentView is centred
        // inside it at the fixed height.
        rootView = new BaseView2(mContext);
        rootView.setVisibility(View.INVISIBLE);
        contentView = new BaseView2(mContext);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(contentView,rlp);
        addTitle();
        addTipView();
        bindTouch();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void show( ) {
        if (rootView != null ){
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pause and resume have nothing to act on, because this view runs no timers or animations.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
    /**
     * Removes the children but keeps rootView and the callback. A later show would display an
     * empty panel.
     */
    @Override
    public void destroy() {
        AdLog.debug("OpenSplashUpSlideView", "destroy");
        if (rootView != null ){
            rootView.removeAllViews();
        }
    }
}
