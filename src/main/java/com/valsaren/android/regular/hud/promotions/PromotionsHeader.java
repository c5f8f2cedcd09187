/*
 * Binds a Promotion to a banner-style header and passes its two clicks to a single listener.
 * onCreateView looks up the child views in the inflated layout. It wires the close button to
 * notifyCloseClicked and the background area to notifyPromoClicked, and styles the price text.
 * setPromotion fills those same views, so it can only run after onCreateView has stored them. The
 * listener is optional and can be replaced at any time; clicks that arrive with no listener are
 * dropped.
 */
package com.valsaren.android.regular.hud.promotions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.regular.menu.misc.TypeFacesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import mivono.android.navigationsystem.inappstore.Promotion;

public class PromotionsHeader extends BaseView {

    private TextView titleView;
    private TextView descriptionView;
    private TextView priceView;
    private ImageButton closeButtonView;
    private RatingBar ratingBarView;
    private ImageView imageView;
    private ViewGroup background;
    /**
     * Receives close and promo clicks; while it is null, both notify methods do nothing.
     */
    private PromotionListener listener;
    /**
     * Shown instead of imageView when the promotion has a url; after setPromotion exactly one of
     * the two image views is visible.
     */
    private ImageView url_advert;

    public PromotionsHeader(Context context) {
        super(context);
    }

    public PromotionsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionsHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PromotionsHeader(Context context,
                            AttributeSet attrs,
                            int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_promotion;
    }

    @Override
    public void onCreateView(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        descriptionView = (TextView) view.findViewById(R.id.description);
        priceView = (TextView) view.findViewById(R.id.status_text_view);
        closeButtonView = (ImageButton) view.findViewById(R.id.close);
        ratingBarView = (RatingBar) view.findViewById(R.id.rating_bar);
        imageView = (ImageView) view.findViewById(R.id.image);
        background = (ViewGroup) view.findViewById(R.id.background);
        url_advert = view.findViewById(R.id.url_advert);

        closeButtonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCloseClicked();
            }
        });

        background.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyPromoClicked();
            }
        });

        // Price colour and italic font are set once here rather than in setPromotion, so every
        // promotion bound later keeps this styling.
        priceView.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_dodger_dark));
        priceView.setTypeface(TypeFacesUtils.getFont(TypeFacesUtils.Font.RobotoItalic));
    }

    public void setPromotion(Promotion promotion) {
        titleView.setText(promotion.getTitle());
        descriptionView.setText(promotion.getText());
        ViewUtils.setViewText(priceView, promotion.getPrice());
        // A rating of zero or below hides the bar entirely: 0 gives GONE, while 3.5 shows the bar
        // set to 3.5.
        float rating = promotion.getRating();

        if (rating > 0) {
            ratingBarView.setRating(rating);
            ratingBarView.setVisibility(VISIBLE);
        } else {
            ratingBarView.setVisibility(GONE);
        }
        // Both the memory cache and the disk cache are enabled, so binding the same banner URL
        // again can be served from the cache.
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Whether a url is present decides only which image view receives the banner; both
        // branches load the image from getBannerUrl.
        if(promotion.getUrl() != null) {
            imageLoader.displayImage(promotion.getBannerUrl(), url_advert, options);
            imageView.setVisibility(GONE);
            url_advert.setVisibility(VISIBLE);
        }else {
            imageLoader.displayImage(promotion.getBannerUrl(), imageView, options);
            url_advert.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
        }
    }

    public void setListener(PromotionListener listener) {
        this.listener = listener;
    }

    /**
     * Called from the close button's click handler, and public so other code can fire the same
     * callback without a tap.
     */
    public void notifyCloseClicked() {
        if (listener != null) {
            listener.onCloseClicked();
        }
    }

    /**
     * Fired by taps anywhere on the background view group, not only on the image.
     */
    public void notifyPromoClicked() {
        if (listener != null) {
            listener.onPromoClicked();
        }
    }

    public interface PromotionListener {
        void onCloseClicked();
        void onPromoClicked();
    }
}
