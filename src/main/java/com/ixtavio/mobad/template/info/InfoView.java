/*
 * Builds a horizontal row for ad info. The constructor adds the icon (hidden), the title, the
 * description and the button in that order and wires two click listeners. bind later fills the
 * texts and loads the icon asynchronously. Clicks go to the Callback set through setCallback, read
 * at the moment of the click, so the callback may be set after construction, and clicks are
 * dropped while it is null. The FeedAdData passed in serves only as the image loader.
 */
package com.ixtavio.mobad.template.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.common.FeedAdData;
import com.ixtavio.mobad.common.util.MainThreadHandler;
import com.ixtavio.mobad.template.TemplateCallbacks;
import com.ixtavio.mobad.template.cmn.baseview.BaseView;

/**
 * Ad info row: icon (only when iconSizeDp > 0), title (at most titleMaxEms wide), description and
 * button. A tap on the button is a button click, a tap elsewhere a non-button click.
 */
public class InfoView extends BaseView {
    private final FeedAdData imageLoader;
    private final int iconSize;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descView;
    private final TextView buttonView;
    private TemplateCallbacks.Callback callback;

    public static InfoView create(Context context, int titleMaxEms, int iconSizeDp, FeedAdData imageLoader) {
        return new InfoView(context, titleMaxEms, iconSizeDp, imageLoader);
    }

    public InfoView(Context context, int titleMaxEms, int iconSizeDp, FeedAdData imageLoader) {
        super(context);
        this.imageLoader = imageLoader;
        // Converts dp to pixels: 40 dp at density 2.75 becomes 110 px. A size of 0 keeps the icon
        // from ever being loaded or shown.
        iconSize = Math.round(iconSizeDp * context.getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        // The icon starts GONE and becomes visible only after an image loads, so the row has no
        // icon gap when the load fails.
        iconView.setVisibility(GONE);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        titleView = text(context);
        // maxEms together with ellipsize END cuts a long title with an ellipsis at the end.
        titleView.setMaxEms(titleMaxEms);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        descView = text(context);
        buttonView = text(context);
        // The whole row is registered as the non-button target, and the button gets its own
        // listener, which reports a button click instead.
        TouchClickListener.setTouchClickListener(this, new TouchClickListener() {
            @Override
            public void onClickAt(View view, int[] touchCoords) {
                if (callback != null) {
                    callback.onNonButtonClick(view, touchCoords);
                }
            }
        });
        TouchClickListener.setTouchClickListener(buttonView, new TouchClickListener() {
            @Override
            public void onClickAt(View view, int[] touchCoords) {
                if (callback != null) {
                    callback.onButtonClick(view, touchCoords);
                }
            }
        });
    }

    /**
     * Each call appends the new TextView to the row, so the call order in the constructor fixes
     * the order of the children.
     */
    private TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setSingleLine();
        addView(view);
        return view;
    }

    public void setCallback(TemplateCallbacks.Callback callback) {
        this.callback = callback;
    }

    public void bind(String title, String iconUrl, String desc, String buttonText) {
        titleView.setText(title);
        descView.setText(desc);
        buttonView.setText(buttonText);
        // When no icon is loaded, the previous bitmap and its visibility stay as they are, so
        // rebinding with an empty url keeps an earlier icon on screen.
        if (iconSize > 0 && !TextUtils.isEmpty(iconUrl) && imageLoader != null) {
            imageLoader.loadImage(iconUrl, "", iconSize, iconSize, new FeedAdData.ImageLoadCallback() {
                @Override
                public void onLoaded(int statusCode, final Bitmap bitmap) {
                    // Status codes 0 and 1 with a non-null bitmap count as success; any other
                    // result leaves the icon as it was.
                    if ((statusCode == 0 || statusCode == 1) && bitmap != null) {
                        // The view changes are posted to the main thread whichever thread delivers
                        // the load result.
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                iconView.setImageBitmap(bitmap);
                                iconView.setVisibility(VISIBLE);
                            }
                        });
                    }
                }
            });
        }
    }
}
