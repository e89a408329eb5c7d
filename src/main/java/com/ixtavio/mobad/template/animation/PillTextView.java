/*
 * Builds a pill-shaped label: a rounded, translucent container centered in this view that holds
 * one single-line white text. The text can be replaced through setText. The AnimatedView lifecycle
 * callbacks do nothing.
 */
package com.ixtavio.mobad.template.animation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.template.cmn.PillContainer;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;
import com.ixtavio.mobad.template.cmn.baseview.BaseView2;
import com.ixtavio.mobad.template.swipe.view.AnimatedView;

public class PillTextView extends BaseView2 implements AnimatedView {

    // 属性
    private int pillHeightDp = 40;  // 药丸高度（dp）
    /**
     * Like pillHeightDp above, this field is read only in initViews, so changing either one after
     * construction does not change the layout.
     */
    private int textSizeDp = 16;    // 文字大小（dp）
    /**
     * This starts empty and is kept in step with the shown text by setText.
     */
    private String text = "";       // 显示的文本

    // 子组件
    private PillContainer container;    // 药丸容器
    private BaseTextView titleText;      // 标题文字

    public PillTextView(Context context, int type) {
        super(context);
        initViews();
    }


    /**
     * 初始化所有视图组件
     */
    private void initViews() {
        // 设置View ID
        setId(generateViewId());
        // 设置最小高度
        setMinimumHeight(DensityUtil.dip2px(getContext(), 40));

        // 1. 创建药丸容器
        container = new PillContainer(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);  // 水平排列子视图

        // 2. 设置容器的布局参数，居中显示
        RelativeLayout.LayoutParams pillParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,    // 宽度：自适应内容
                DensityUtil.dip2px(getContext(), pillHeightDp)       // 高度：40dp
        );
        // The pill hugs its text horizontally, is 40dp tall, and is centered in this view.
        pillParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // 3. 设置药丸背景
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(0x42000000);  // 半透明黑色背景
        // A 60dp radius is more than half of the 40dp pill height, so both ends are drawn as full
        // semicircles.
        bg.setCornerRadius(DensityUtil.dip2px(getContext(), 60));  // 圆角半径60dp，形成药丸形状
        bg.setStroke(DensityUtil.dip2px(getContext(), 1.5f), 0x29FFFFFF);  // 添加白色边框
        container.setBackground(bg);

        // 4. 设置内边距
        container.setPadding(
                DensityUtil.dip2px(getContext(), 16),   // 左边距16dp
                DensityUtil.dip2px(getContext(), 9),    // 上边距9dp
                DensityUtil.dip2px(getContext(), 16),   // 右边距16dp
                DensityUtil.dip2px(getContext(), 9)     // 下边距9dp
        );
        // 5. 设置容器内容居中
        container.setGravity(Gravity.CENTER);
        // 将容器添加到视图层级
        addView(container, pillParams);

        // 6. 创建标题文字视图
        titleText = new BaseTextView(getContext());
        titleText.setText(text);                                    // 设置文本
        // The size is given in px from dip2px, so it stays at 16dp and ignores the system font
        // scale that sp units would apply. The 9dp top and bottom padding in the 40dp pill leaves
        // 22dp for the line.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DensityUtil.dip2px(getContext(), textSizeDp));  // 设置文字大小
        titleText.setTextColor(Color.WHITE);                         // 设置白色文字
        titleText.setGravity(Gravity.CENTER);                       // 文字居中
        titleText.setEllipsize(TextUtils.TruncateAt.END);           // 文字过长时末尾省略
        titleText.setSingleLine();                                  // 单行显示

        // 7. 设置文字的布局参数
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,    // 宽度：自适应内容
                LinearLayout.LayoutParams.WRAP_CONTENT     // 高度：自适应文字高度
        );
        // This centers the text vertically within the padded pill.
        textParams.gravity = Gravity.CENTER_VERTICAL;
        container.addView(titleText, textParams);
    }

    /**
     * 获取容器视图
     */
    public View getContainer() {
        return container;
    }

    /**
     * 设置文字内容
     */
    public void setText(String text) {
        // The field is updated along with the view, so it matches what is shown.
        this.text = text;
        titleText.setText(text);
    }

    /**
     * Show, hide, pause and resume need no work here, since this view runs no animation of its
     * own.
     */
    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
