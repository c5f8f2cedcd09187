/*
 * A rating panel that shows a rating image loaded from a URL and a formatted review count.
 * onCreateView looks up the image and text views inside the panel. onDataChanged applies each
 * value from the rating data only when that value is present. The image is fetched asynchronously
 * through the shared ImageLoader with memory and disk caching, while the review count is written
 * to the text view directly.
 */
package com.valsaren.android.regular.hud.poi_info.content_elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.TripAdvisorRatingPoiData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TripAdvisorRatingPoiView extends InfoPoiView {

    private View tripAdvisorPanel;
    private ImageView tripAdvisorRatingImage;
    private TextView tripAdvisorReview;

    @SuppressWarnings("UnusedDeclaration")
    public TripAdvisorRatingPoiView(final Context context) {
        super(context);
    }

    @SuppressWarnings("UnusedDeclaration")
    public TripAdvisorRatingPoiView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings({"UnusedDeclaration", "SameParameterValue"})
    public TripAdvisorRatingPoiView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public TripAdvisorRatingPoiView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(final View contentView) {
        super.onCreateView(contentView);
        tripAdvisorPanel = contentView.findViewById(R.id.trip_advisor_panel);
        // Both views are looked up inside the panel rather than in the whole content view.
        tripAdvisorRatingImage = (ImageView) tripAdvisorPanel.findViewById(R.id.rating_image);
        tripAdvisorReview = (TextView) tripAdvisorPanel.findViewById(R.id.reviews_text);
    }

    @Override
    protected void initAttrs(final AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    public void setRatingImage(final String urlPicture) {
        // Clears any image shown earlier, so an old rating picture is not left on screen while a
        // new one loads or when the new URL is empty.
        if(tripAdvisorRatingImage.getDrawable()!=null) {
            tripAdvisorRatingImage.setImageBitmap(null);
            tripAdvisorRatingImage.setVisibility(GONE);
        }
        // TextUtils.isEmpty treats null and "" the same way, so both leave the image hidden.
        if (TextUtils.isEmpty(urlPicture)) {
            tripAdvisorRatingImage.setVisibility(View.GONE);
        } else {
            tripAdvisorRatingImage.setVisibility(View.VISIBLE);
            // Uses the process-wide ImageLoader singleton, which must be initialised before its
            // first use. The load is asynchronous, and the picture appears when it completes.
            final ImageLoader imageLoader = ImageLoader.getInstance();
            // With memory and disk caching enabled, a repeated URL can be shown without another
            // network fetch.
            final DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)    //чтобы каждый раз не ходить в интернет
                    .cacheOnDisk(true)  //чтобы каждый раз не ходить в интернет пока картинка в кеше
                    .build();
                imageLoader.displayImage(urlPicture, tripAdvisorRatingImage, options);
        }
    }

        public void setReviewCount(final int ratingCount) {
        // Inserts the count into the localized reviews format string using String.format with the
        // default locale.
        tripAdvisorReview.setText(String.format(getResources().getString(R.string.Search_TripAdvisor_TravelerReviews), ratingCount));
    }

    @Override
    protected void onDataChanged(final PoiData data) {
        super.onDataChanged(data);
        if (data instanceof TripAdvisorRatingPoiData) {
            final TripAdvisorRatingPoiData tripAdvisorRatingPoiData = (TripAdvisorRatingPoiData) data;
            // Each field is applied only when it is non-null, so a partial update leaves the other
            // value as it was; for example, a null count keeps the old review text.
            if (tripAdvisorRatingPoiData.getReviewCount() != null) {
                setReviewCount(tripAdvisorRatingPoiData.getReviewCount());
            }
            if (tripAdvisorRatingPoiData.getUrlRatingPicture() != null) {
                setRatingImage(tripAdvisorRatingPoiData.getUrlRatingPicture());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_trip_advisor_rating_panel;
    }
}
