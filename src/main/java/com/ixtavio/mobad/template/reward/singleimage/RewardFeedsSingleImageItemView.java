/*
 * Builds and fills one reward-feed product card in code: a tag label, an image carousel, a price
 * row, a title and a call-to-action button, with the view tree rooted at rootView rather than at
 * this instance. The constructor builds the whole tree once. Each render call takes a ProductInfo,
 * skips exact repeats, and pushes images, price, title and button text into the existing views.
 * Images load asynchronously through the FeedAdData passed in, and a result is dropped unless it
 * still matches the current product and the url tagged on its target view. Clicks on images, body
 * and button, and the first exposure, go to the listeners given to setEventListeners.
 */
package com.ixtavio.mobad.template.reward.singleimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.cmn.func.helper.ActionHandler;
import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.common.FeedAdData;
import com.ixtavio.mobad.common.exposure.ExposureDetector;
import com.ixtavio.mobad.common.util.MainThreadHandler;
import com.ixtavio.mobad.template.action.event.ClickEvent;
import com.ixtavio.mobad.template.cmn.BitmapImageSpan;
import com.ixtavio.mobad.template.cmn.CarouselLayout;
import com.ixtavio.mobad.template.cmn.MaskView;
import com.ixtavio.mobad.template.cmn.PillContainer;
import com.ixtavio.mobad.template.cmn.baseview.BaseView2;
import com.ixtavio.mobad.template.data.ExtraInfo;
import com.ixtavio.mobad.template.model.ProductInfo;
import com.ixtavio.mobad.template.reward.feed.listener.ClickEventListener;
import com.ixtavio.mobad.template.reward.feed.listener.ExposureEventListener;
import com.ixtavio.mobad.template.rewardfeed.FeedLoadingView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Extends BaseView2 but hands out rootView through getItemView, so callers place that tree; this
 * instance holds the state and the builder methods.
 */
public class RewardFeedsSingleImageItemView extends BaseView2 {
    private static final String TAG = "RewardFeedsSingleImageItemView";
    private Context context;
    /**
     * Source of the async image loads; renderImages returns early when it is null.
     */
    private FeedAdData imageLoader;
    /**
     * Guard read by render, by loadImageInto and inside load callbacks and posted work; once true,
     * new renders, new loads and pending load results all stop. It is volatile so a write from any
     * thread is seen.
     */
    private volatile boolean destroyed = false;

    private BaseView2 rootView;
    private LinearLayout bodyLayout;
    private LinearLayout tagLayout;
    private TextView tagView;
    private TextView titleText;
    private MaskView ctaButton;
    private TextView ctaText;
    private LinearLayout priceLayout;
    private TextView currencySymbol;
    private TextView priceText;
    private TextView priceSuffix;

    private CarouselLayout carouselContainer;
    private ViewPager imagePager;
    /**
     * Pager pages; with more than one image the array holds two extra wrap pages, see
     * renderImages.
     */
    private FeedLoadingView[] imageViews;
    private int imageCount;
    /**
     * Last selected pager page, wrap pages included; read when scrolling settles to decide whether
     * to jump.
     */
    private int currentPosition = 0;
    private LinearLayout indicatorLayout;
    private List<View> indicatorViews;
    private int indicatorCount = 0;

    private ProductInfo product;
    private int productIndex;
    private ExposureDetector exposureDetector;
    private ExposureEventListener exposeListener;
    private ClickEventListener clickListener;
    private boolean isReady = false;
    /**
     * Set on the first visible report and never reset in this class, so each instance reports
     * exposure at most once, even if render later shows a different product.
     */
    private boolean exposed = false;
    /**
     * Previous render inputs, compared in render to skip identical repeats.
     */
    private ProductInfo lastProduct;
    private String lastTagText;
    /**
     * Snapshot of tagLayout drawn inline at the start of the title; replaced on each
     * updateTitleText.
     */
    private Bitmap tagBitmap;
    /**
     * Keeps the last non-empty tag passed to render; a later empty tag does not clear it.
     */
    private String tagText;
    /**
     * Title text shown after the tag image: the bracketed product tag plus the product title, or
     * empty when there is no title.
     */
    private String titleContent;

    /**
     * Order matters: initRootLayout must create rootView before initExposure adds the detector to
     * it.
     */
    public RewardFeedsSingleImageItemView(Context context, FeedAdData imageLoader) {
        super(context);
        this.context = context;
        this.imageLoader = imageLoader;
        initRootLayout();
        initExposure();
    }

    /**
     * Draws a view into a new ARGB_4444 bitmap of its current size. If the view has not been
     * measured, its width or height is 0 and createBitmap throws. Null is then returned, and the
     * caller treats that as no tag image.
     */
    private static Bitmap captureViewBitmap(View v) {
        Bitmap image;
        try {
            image = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_4444);
        } catch (Exception e) {
            AdLog.d(TAG, "viewToBitmap: ", e);
            return null;
        }
        Canvas canvas = new Canvas(image);
        v.draw(canvas);
        return image;
    }

    /**
     * Builds one thin bar per image inside a row created on first use at the bottom of the
     * carousel. The row and the list are reused and emptied on each call, so a new count rebuilds
     * the bars instead of adding to them.
     */
    private void refreshIndicator(int count) {
        if (indicatorLayout == null) {
            indicatorLayout = new LinearLayout(context);
            indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
            indicatorLayout.setGravity(Gravity.CENTER);
            indicatorLayout.setPadding(
                    DensityUtil.dp2px(context, 12),
                    0,
                    DensityUtil.dp2px(context, 12),
                    0
            );
        }

        if (indicatorViews == null) {
            indicatorViews = new ArrayList<>();
        }

        indicatorLayout.removeAllViews();
        indicatorViews.clear();

        for (int i = 0; i < count; i++) {
            View line = new View(context);
            // Inactive bars are white at alpha 77 of 255, about 30% opaque; highlightIndicator
            // uses the same value.
            line.setBackgroundColor(Color.argb(77, 255, 255, 255));

            LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
                    0,
                    DensityUtil.dp2px(context, 1)
            );
            // Zero width with weight 1 splits the row equally among the bars; three bars share the
            // width minus two 4dp gaps.
            lineLp.weight = 1;

            // A gap goes only between bars, so the last bar reaches the right padding.
            if (i < count - 1) {
                lineLp.rightMargin = DensityUtil.dp2px(context, 4);
            }

            indicatorViews.add(line);
            indicatorLayout.addView(line, lineLp);
        }

        RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorLp.bottomMargin = DensityUtil.dp2px(context, 12);

        // The row is attached only once, because adding a view that already has a parent throws.
        if (indicatorLayout.getParent() == null) {
            carouselContainer.addView(indicatorLayout, indicatorLp);
        }
    }

    /**
     * Prices arrive in hundredths and are shown with two decimals, dropping a trailing .00. The
     * coupon price wins over the price and also shows the suffix label. For example, price 2999
     * with couponPrice 1999 gives "19.99" with the suffix, and price 2000 with no coupon gives
     * "20" without it. When neither is above zero, the whole row is hidden.
     */
    private void updatePrice(int price, int couponPrice) {
        float showPrice = 0;
        if (couponPrice > 0) {
            showPrice = couponPrice / 100f;
            priceSuffix.setVisibility(View.VISIBLE);
        } else if (price > 0) {
            showPrice = price / 100f;
            priceSuffix.setVisibility(View.GONE);
        }
        priceLayout.setVisibility(showPrice > 0 ? View.VISIBLE : View.GONE);
        // Locale.US keeps the decimal separator a dot, so the ".00" check works whatever the
        // device locale is.
        String priceValue = String.format(Locale.US, "%.2f", showPrice);
        if (priceValue.endsWith(".00")) {
            priceValue = priceValue.substring(0, priceValue.length() - 3);
        }
        priceText.setText(priceValue);
    }

    /**
     * The tag is built as a real view but kept INVISIBLE, so it is measured and laid out yet never
     * shown directly; updateTitleText draws it into a bitmap and inlines that bitmap in the title.
     */
    private void initTagView(ViewGroup container) {
        tagView = new TextView(context);
        tagView.setTextColor(Color.WHITE);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tagView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        tagView.setGravity(Gravity.CENTER);
        tagView.setPadding(
                DensityUtil.dp2px(context, 3),
                DensityUtil.dp2px(context, 1),
                DensityUtil.dp2px(context, 3),
                DensityUtil.dp2px(context, 1)
        );

        GradientDrawable tagBg = new GradientDrawable();
        tagBg.setColor(0xffdb382c);
        tagBg.setCornerRadius(DensityUtil.dp2px(context, 4));
        tagView.setBackground(tagBg);

        LinearLayout.LayoutParams tagLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        tagLayout = new LinearLayout(context);
        // The 4dp right padding is part of the captured bitmap and separates the tag image from
        // the title text.
        tagLayout.setPadding(
                0,
                0,
                DensityUtil.dp2px(context, 4),
                0
        );
        tagLayout.addView(tagView, tagLp);

        RelativeLayout.LayoutParams layoutLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        container.addView(tagLayout, layoutLp);
        // INVISIBLE rather than GONE, because a GONE view gets zero size and captureViewBitmap
        // would then return null.
        tagLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Image pages report clicks as VIDEO. The listener and product are read when the click
     * happens, so reused pages report whatever product is current at click time.
     */
    private void bindVideoClick(FeedLoadingView view) {
        if (view == null) {
            return;
        }
        TouchClickListener listener = new TouchClickListener() {
            @Override
            public void onClickAt(View v, int[] eventPoint) {
                if (clickListener != null) {
                    ClickEvent event = new ClickEvent();
                    event.type = ActionHandler.VIDEO;
                    event.view = v;
                    event.location = eventPoint;
                    if (product != null) {
                        event.put("productId", product.productId);
                    }
                    event.put("productIndex", productIndex);
                    clickListener.onClick(event);
                }
            }
        };
        TouchClickListener.setTouchClickListener(view, listener);
    }

    /**
     * Requests a 336dp square image and applies it to the view on the main thread. Two checks drop
     * stale results. The product captured at request time must still be the current one. The
     * view's tag must also be the same String object as this url, since the comparison is by
     * reference.
     */
    private void loadImageInto(String url, FeedLoadingView view) {
        if (TextUtils.isEmpty(url) || view == null || destroyed) {
            return;
        }

        int width = DensityUtil.dp2px(context, 336);
        int height = DensityUtil.dp2px(context, 336);
        // Snapshot of the product this request belongs to, compared by reference in the callback
        // and again in the posted work.
        ProductInfo current = this.product;

        imageLoader.loadImage(url, "", width, height, new FeedAdData.ImageLoadCallback() {
            @Override
            public void onLoaded(final int statusCode, final Bitmap bitmap) {
                if (destroyed) {
                    return;
                }
                if (current != product) {
                    // 点位里面的数据是异步缓存,当数据被更新了,则以最新的数据为准
                    return;
                }
                // Success needs status 0 and a usable bitmap; any other outcome shows the failed
                // state instead.
                Runnable record = statusCode == 0 && bitmap != null && !bitmap.isRecycled()
                        ? () -> {
                    if (destroyed) {
                        return;
                    }
                    // Checked again on the main thread because the bitmap may be recycled between
                    // the callback and this posted run.
                    if (bitmap == null || bitmap.isRecycled()) {
                        return;
                    }
                    if (current != product) {
                        return;
                    }
                    // tag 对应的url 相同,才刷新指定的view.防止break view
                    if (view.getTag() != url) {
                        return;
                    }
                    view.setVisibility(VISIBLE);
                    view.showBlurredImage(bitmap);
                } : () -> {
                    // 非同一条广告,不更新提示
                    if (current != product) {
                        return;
                    }
                    // tag 对应的url 相同,才刷新指定的view.防止break view
                    if (view.getTag() != url) {
                        return;
                    }
                    view.showFailed();
                };
                // Both outcomes change views, so they are handed to the main thread.
                MainThreadHandler.post(record);
            }
        });
        // The tag is set after the request is issued, but the checks run inside posted work, so
        // the tag is in place by then. Loading the same view again with another url makes earlier
        // results for it be ignored.
        view.setTag(url);
    }

    /**
     * Lays out pages for a looping carousel. With n images and n above one, there are n+2 pages:
     * page 0 repeats the last image, pages 1..n hold images 0..n-1, and page n+1 repeats the
     * first. For n=3 the pages are [img2, img0, img1, img2, img0]. A single image gets one page
     * and no indicator.
     */
    private void renderImages(List<ExtraInfo> iconUrlList) {
        if (iconUrlList == null || iconUrlList.isEmpty() || imageLoader == null) {
            AdLog.d(TAG, "renderImages: iconUrlList is empty or bitmapCache is null");
            return;
        }
        imageCount = iconUrlList.size();
        int count = imageCount;
        if (imageCount > 1) {
            // extra first and last pages make the carousel loop
            count = imageCount + 2;
        }

        // Pages are reused when the page count is unchanged; otherwise they are rebuilt with click
        // handling attached.
        if (imageViews == null || imageViews.length != count) {
            imageViews = new FeedLoadingView[count];
            for (int i = 0; i < count; i++) {
                imageViews[i] = new FeedLoadingView(getContext());
                bindVideoClick(imageViews[i]);
            }
        }

        // Every page is reset to loading before the new loads, so old images do not show while new
        // ones arrive.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].clearImages();
            imageViews[i].showLoading();
        }

        if (imageCount == 1) {
            loadImageInto(iconUrlList.get(0).url, imageViews[0]);
        } else {
            for (int i = 0; i < imageCount; i++) {
                String url = iconUrlList.get(i).url;
                loadImageInto(url, imageViews[i + 1]);

                // Image 0 also fills the trailing wrap page, and the last image fills the leading
                // one.
                if (i == 0) {
                    loadImageInto(url, imageViews[count - 1]);
                }

                if (i == imageCount - 1) {
                    loadImageInto(url, imageViews[0]);
                }
            }
        }

        // A fresh adapter on each render makes the pager rebuild its pages from the array.
        imagePager.setAdapter(new ImagePagerAdapter(imageViews));

        // Starting on page 1, the first real image, lets the user swipe either way into a wrap
        // page.
        if (imageCount > 1) {
            currentPosition = 1;
            imagePager.setCurrentItem(1, false);
        } else {
            currentPosition = 0;
            imagePager.setCurrentItem(0, false);
        }

        indicatorCount = imageCount;
        if (imageCount > 1) {
            refreshIndicator(imageCount);
            indicatorLayout.setVisibility(VISIBLE);
            highlightIndicator(0);
        } else {
            if (indicatorLayout != null) {
                indicatorLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Serves the prebuilt pages by index; each page view is its own key object, which
     * isViewFromObject checks by identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private FeedLoadingView[] views;

        public ImagePagerAdapter(FeedLoadingView[] views) {
            this.views = views;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Out-of-range positions are ignored on removal and yield null on creation.
            if (position >= 0 && position < views.length) {
                container.removeView(views[position]);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position >= 0 && position < views.length) {
                FeedLoadingView view = views[position];
                container.addView(view);
                return view;
            }
            return null;
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.length;
        }
    }

    /**
     * Field-by-field equality of everything render displays. Either side being null counts as
     * different, so the first render always proceeds.
     */
    private boolean isSameProduct(ProductInfo curProduct, ProductInfo lastProduct) {
        if (curProduct == null || lastProduct == null) {
            return false;
        }
        return Objects.equals(curProduct.productId, lastProduct.productId)
                && Objects.equals(curProduct.title, lastProduct.title)
                && Objects.equals(curProduct.tag, lastProduct.tag)
                && curProduct.price == lastProduct.price
                && curProduct.couponPrice == lastProduct.couponPrice
                && Objects.equals(curProduct.ctaText, lastProduct.ctaText)
                && curProduct.imageType == lastProduct.imageType
                && isSameImageList(curProduct.imageList, lastProduct.imageList);
    }

    /**
     * Lists match when both are null, or when they hold the same urls in the same order; other
     * ExtraInfo fields are not compared.
     */
    private boolean isSameImageList(List<ExtraInfo> curImageList, List<ExtraInfo> lastImageList) {
        if (curImageList == null && lastImageList == null) {
            return true;
        } else if (curImageList == null || lastImageList == null) {
            return false;
        }
        if (curImageList.size() != lastImageList.size()) {
            return false;
        }
        for (int i = 0; i < curImageList.size(); i++) {
            if (!Objects.equals(curImageList.get(i).url, lastImageList.get(i).url)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Makes the bar at index fully white and dims the rest; an index outside the list leaves every
     * bar dimmed.
     */
    private void highlightIndicator(int index) {
        if (indicatorViews == null || indicatorViews.isEmpty()) {
            return;
        }
        for (int i = 0; i < indicatorViews.size(); i++) {
            View line = indicatorViews.get(i);
            if (line != null) {
                line.setBackgroundColor(i == index ? Color.WHITE : Color.argb(77, 255, 255, 255));
            }
        }
    }

    /**
     * The carousel fills its parent and hosts the pager; refreshIndicator later adds the bar row
     * above it at the bottom.
     */
    private void initCarousel(ViewGroup container) {
        carouselContainer = new CarouselLayout(context);
        carouselContainer.setScrollEnabled(false);

        LinearLayout.LayoutParams carouselLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        container.addView(carouselContainer, carouselLp);

        initViewPager();
    }

    /**
     * Builds the card tree once. Children of mainLayout are added in display order: carousel, then
     * body with price and title, then the button. The tag goes straight into rootView, outside
     * mainLayout, since it only serves as a drawing source for the title.
     */
    private void initRootLayout() {
        rootView = new BaseView2(context);
        rootView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams rvLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        rvLp.leftMargin = DensityUtil.dp2px(context, 12);
        rvLp.rightMargin = DensityUtil.dp2px(context, 12);
        rootView.setLayoutParams(rvLp);
        initTagView(rootView);

        PillContainer mainLayout = new PillContainer(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setRadius(DensityUtil.dp2px(context, 8));

        mainLayout.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        rootView.addView(mainLayout, mainLp);

        initCarousel(mainLayout);

        initBody(mainLayout);

        initCtaButton(mainLayout);
    }

    /**
     * bodyLayout must exist before the price and title builders add to it. Price is added first,
     * so it sits above the title.
     */
    private void initBody(ViewGroup container) {
        bodyLayout = new LinearLayout(context);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams bodyLayoutLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        bodyLayoutLp.topMargin = DensityUtil.dp2px(context, 7);
        bodyLayoutLp.leftMargin = DensityUtil.dp2px(context, 12);
        bodyLayoutLp.rightMargin = DensityUtil.dp2px(context, 12);
        container.addView(bodyLayout, bodyLayoutLp);

        initPriceViews();
        initTitleView();

        bindBodyClick();
    }

    /**
     * Adds the detector to rootView and listens for its isVisible reports. Only a visible report
     * counts, and only the first one per instance reaches exposeListener, with the product id and
     * position.
     */
    private void initExposure() {
        exposureDetector = new ExposureDetector(context);
        exposureDetector.setExposureListener(new ExposureDetector.ExposureListener() {
            @Override
            public void onExposure(boolean isVisible) {
                if (isVisible) {
                    if (exposed) {
                        return;
                    }
                    exposed = true;
                    if (exposeListener != null) {
                        ExposureEventListener.ExposeInfo info = new ExposureEventListener.ExposeInfo();
                        if (product != null) {
                            info.put("productId", product.productId);
                        }
                        info.put("productIndex", productIndex);
                        exposeListener.onExpose(info);
                    }
                }
            }
        });
        rootView.addView(exposureDetector);
    }

    /**
     * A 44dp tall, fully rounded button spanning the card, with its label centered; clicks on it
     * report CLICK_BT.
     */
    private void initCtaButton(ViewGroup container) {
        ctaButton = new MaskView(context);
        ctaButton.setRadius(DensityUtil.dp2px(context, 100f));
        ctaButton.setBackgroundColor(0xffdb382c);

        LinearLayout.LayoutParams ctaLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(context, 44)
        );
        ctaLp.topMargin = DensityUtil.dp2px(context, 12);
        ctaLp.bottomMargin = DensityUtil.dp2px(context, 16);
        ctaLp.leftMargin = DensityUtil.dp2px(context, 12);
        ctaLp.rightMargin = DensityUtil.dp2px(context, 12);
        container.addView(ctaButton, ctaLp);

        ctaText = new TextView(context);
        ctaText.setTextColor(Color.WHITE);
        ctaText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        ctaText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        ctaText.setSingleLine();
        // A single line capped at about 8 ems keeps long labels inside the button.
        ctaText.setMaxEms(8);
        ctaText.setPadding(
                DensityUtil.dp2px(context, 12),
                DensityUtil.dp2px(context, 4),
                DensityUtil.dp2px(context, 12),
                DensityUtil.dp2px(context, 4)
        );

        RelativeLayout.LayoutParams ctaInnerLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        ctaInnerLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ctaButton.addView(ctaText, ctaInnerLp);

        bindCtaClick();
    }

    /**
     * The page listener maps pages back to image indexes for the indicator. When scrolling stops
     * on a wrap page, it jumps without animation to the real page that shows the same image.
     */
    private void initViewPager() {
        imagePager = new ViewPager(context);

        RelativeLayout.LayoutParams pagerLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        carouselContainer.addView(imagePager, pagerLp);

        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Mapping for n images: pages 0 and n show the last image, pages 1 and n+1 the
                // first, and the others position-1. With n=3, page 4 maps to 0 and page 2 maps to
                // 1.
                int realIndex = 0;
                if (imageCount > 1) {
                    if (position == 0 || position == imageCount) {
                        realIndex = imageCount - 1;
                    } else if (position == 1 || position == imageCount + 1) {
                        realIndex = 0;
                    } else {
                        realIndex = position - 1;
                    }
                }
                highlightIndicator(realIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // jump from the loop pages back to the real first/last page
                if (state == ViewPager.SCROLL_STATE_IDLE && imageCount > 1) {
                    if (currentPosition == 0) {
                        imagePager.setCurrentItem(imageCount, false);
                    } else if (currentPosition == imageCount + 1) {
                        imagePager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    /**
     * Uses reflection to set ViewPager's private mFirstLayout flag to false and requests a layout.
     * It then re-applies the current page without animation on the next run of the pager's queue.
     * Any reflection error is swallowed and nothing further is done.
     */
    private void forceLayoutPager() {
        if (imagePager == null) return;
        try {
            Field mFirstLayoutField = ViewPager.class.getDeclaredField("mFirstLayout");
            mFirstLayoutField.setAccessible(true);
            mFirstLayoutField.set(imagePager, false);
            imagePager.requestLayout();
            imagePager.post(() -> {
                if (imagePager != null && imagePager.getAdapter() != null) {
                    int pos = imagePager.getCurrentItem();
                    imagePager.setCurrentItem(pos, false);
                }
            });
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Clicks on the price and title area report NON_CLICK_BT, carrying the same product id and
     * position as the other click types.
     */
    private void bindBodyClick() {
        TouchClickListener listener = new TouchClickListener() {
            @Override
            public void onClickAt(View v, int[] eventPoint) {
                if (clickListener != null) {
                    ClickEvent event = new ClickEvent();
                    event.type = ActionHandler.NON_CLICK_BT;
                    event.view = v;
                    event.location = eventPoint;
                    if (product != null) {
                        event.put("productId", product.productId);
                    }
                    event.put("productIndex", productIndex);
                    clickListener.onClick(event);
                }
            }
        };
        TouchClickListener.setTouchClickListener(bodyLayout, listener);
    }

    /**
     * Price row holding the currency sign, the amount and a suffix label. It is aligned to the
     * bottom so the 12dp texts line up under the 22dp amount. updatePrice controls the amount, the
     * suffix and the row's visibility.
     */
    private void initPriceViews() {
        priceLayout = new LinearLayout(context);
        priceLayout.setOrientation(LinearLayout.HORIZONTAL);
        priceLayout.setGravity(Gravity.BOTTOM);
        LinearLayout.LayoutParams priceLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        bodyLayout.addView(priceLayout, priceLp);

        currencySymbol = new TextView(context);
        currencySymbol.setText("¥");
        currencySymbol.setTextColor(0xffeb493d);
        currencySymbol.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        currencySymbol.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        LinearLayout.LayoutParams currencySymbolLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        priceLayout.addView(currencySymbol, currencySymbolLp);

        priceText = new TextView(context);
        priceText.setTextColor(0xffeb493d);
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        priceText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        LinearLayout.LayoutParams priceTextLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        priceTextLp.leftMargin = DensityUtil.dp2px(context, 2);
        priceLayout.addView(priceText, priceTextLp);

        priceSuffix = new TextView(context);
        priceSuffix.setText("券后价");
        priceSuffix.setTextColor(0xffeb493d);
        priceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        priceSuffix.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        LinearLayout.LayoutParams priceSuffixLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        priceSuffixLp.leftMargin = DensityUtil.dp2px(context, 2);
        priceSuffixLp.bottomMargin = DensityUtil.dp2px(context, 1);
        priceLayout.addView(priceSuffix, priceSuffixLp);
    }

    /**
     * The title is capped at two lines with an ending ellipsis. A fixed 22dp line height is
     * applied only on Android P and later, where setLineHeight exists.
     */
    private void initTitleView() {
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.BOTTOM);

        LinearLayout.LayoutParams titleLayoutLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        titleLayoutLp.topMargin = DensityUtil.dp2px(context, 4);
        bodyLayout.addView(titleLayout, titleLayoutLp);

        titleText = new TextView(context);
        titleText.setTextColor(0xff000000);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        titleText.setMaxLines(2);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            titleText.setLineHeight(DensityUtil.dp2px(context, 22));
        }
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        titleLayout.addView(titleText, titleLp);
    }

    /**
     * Runs after layout, posted from render, so tagLayout has a size to capture. The tag bitmap is
     * inlined as an image span on a leading space, followed by the title text.
     */
    private void updateTitleText() {
        if (titleText == null || TextUtils.isEmpty(titleContent)) {
            return;
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(tagText)) {
            tagBitmap = captureViewBitmap(tagLayout);
            if (tagBitmap != null) {
                ssb.append(" ", new BitmapImageSpan(context, tagBitmap), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        ssb.append(titleContent);

        titleText.setText(ssb);

        // For a wrapped title, the tag image is rebuilt with a 1dp bottom inset and the padding
        // cleared. A single-line title instead gets 2dp top padding and no font padding.
        if (titleText.getLineCount() > 1) {
            ssb.clear();
            // Without a tag image, the wrapped title keeps the text already set.
            if (tagBitmap != null) {
                InsetDrawable drawable = new InsetDrawable(new BitmapDrawable(tagBitmap), 0, 0, 0, DensityUtil.dp2px(context, 1));
                drawable.setBounds(0, 0, tagBitmap.getWidth(), tagBitmap.getHeight() + DensityUtil.dp2px(context, 1));
                BitmapImageSpan insertSpanDrawImage = new BitmapImageSpan(drawable);
                ssb.append(" ", insertSpanDrawImage, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(titleContent);
                titleText.setPadding(0, 0, 0, 0);
                titleText.setText(ssb);
            }
        } else {
            titleText.setPadding(0, DensityUtil.dp2px(context, 2), 0, 0);
            titleText.setIncludeFontPadding(false);
        }
    }

    private void bindCtaClick() {
        TouchClickListener listener = new TouchClickListener() {
            @Override
            public void onClickAt(View v, int[] eventPoint) {
                if (clickListener != null) {
                    ClickEvent event = new ClickEvent();
                    event.type = ActionHandler.CLICK_BT;
                    event.view = v;
                    event.location = eventPoint;
                    if (product != null) {
                        event.put("productId", product.productId);
                    }
                    event.put("productIndex", productIndex);
                    clickListener.onClick(event);
                }
            }
        };
        TouchClickListener.setTouchClickListener(ctaButton, listener);
    }

    /**
     * Public hook that queues forceLayoutPager on the pager; skipped once destroyed.
     */
    public void refreshPager() {
        if (imagePager == null) {
            return;
        }
        imagePager.post(() -> {
            if (!destroyed && imagePager != null) {
                forceLayoutPager();
            }
        });
    }

    /**
     * Shows a product at the given list position. A call repeating the previous product and tag
     * returns at once, so binding the same data again does not reload images. imageType 1 and 3
     * use imageList, 2 uses singleImage, and any other type leaves the carousel unchanged.
     */
    public void render(ProductInfo info, String tagContent, int position) {
        if (destroyed) {
            AdLog.d(TAG, "render: view destroyed");
            return;
        }

        if (lastProduct != null && isSameProduct(lastProduct, info)
                && Objects.equals(lastTagText, tagContent)) {
            return;
        }
        productIndex = position;
        // Set before images are requested, so the load callbacks compare against this product.
        this.product = info;
        this.lastProduct = info;
        this.lastTagText = tagContent;

        List<ExtraInfo> imageUrlList = new ArrayList<>();
        switch (info.imageType) {
            case 1:
            case 3:
                imageUrlList = info.imageList;
                renderImages(imageUrlList);
                break;
            case 2:
                if (info.singleImage != null) {
                    imageUrlList.add(info.singleImage);
                }
                renderImages(imageUrlList);
                break;
        }

        updatePrice(info.price, info.couponPrice);

        // The product tag is wrapped in corner brackets and put in front of the title as text; it
        // is separate from tagContent, which is drawn as an image.
        String topLabelText = "";
        if (!TextUtils.isEmpty(info.tag)) {
            topLabelText = "【" + info.tag + "】";
        }
        if (!TextUtils.isEmpty(info.title)) {
            titleContent = topLabelText + info.title;
        } else {
            titleContent = "";
        }
        // An empty tagContent keeps the previous tag text and label.
        if (!TextUtils.isEmpty(tagContent)) {
            tagView.setText(tagContent);
            tagText = tagContent;
        }

        if (!TextUtils.isEmpty(titleContent)) {
            titleText.setVisibility(View.VISIBLE);
            // Deferred until after layout; see updateTitleText.
            titleText.post(() -> {
                updateTitleText();
            });
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.ctaText)) {
            ctaText.setText(info.ctaText);
        } else {
            // Fixed default label when the product has no button text.
            ctaText.setText("前往购买");
        }
    }

    /**
     * Listeners are read at event time, so they may be set before or after render; a null listener
     * silences that event type.
     */
    public void setEventListeners(ExposureEventListener exposeListener, ClickEventListener clickListener) {
        this.exposeListener = exposeListener;
        this.clickListener = clickListener;
    }

    /**
     * Returns rootView, the card to place in a parent; this instance itself is not part of that
     * tree.
     */
    public View getItemView() {
        return rootView;
    }
}
