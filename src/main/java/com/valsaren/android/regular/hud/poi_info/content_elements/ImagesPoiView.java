/*
 * Shows a POI's images in a swipeable pager with a circle page indicator and previous and next
 * buttons. onCreateView wires the pager, adapter, indicator and buttons together. onDataChanged
 * then pushes the image URL list into the adapter, hides the whole view when the list is empty and
 * hides the navigation controls when there is only one image. Button navigation goes through
 * setCurrentImageIndex, which wraps around at both ends.
 */
package com.valsaren.android.regular.hud.poi_info.content_elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.valsaren.android.R;
import com.valsaren.android.regular.fullscreen.ClickableViewPager;
import com.valsaren.android.regular.hud.poi_info.ImagesViewPagerAdapter;
import com.valsaren.android.regular.hud.poi_info.content_elements.base.PoiView;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.ImagesPoiData;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class ImagesPoiView extends PoiView {

    private ClickableViewPager imagesViewPager;
    private CirclePageIndicator pageIndicator;
    private ImagesViewPagerAdapter imagesViewPagerAdapter;

    private ImageButton previousImageButton;
    private ImageButton nextImageButton;

    @SuppressWarnings("UnusedDeclaration")
    public ImagesPoiView(final Context context) {
        super(context);
    }

    @SuppressWarnings("UnusedDeclaration")
    public ImagesPoiView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings({"UnusedDeclaration", "SameParameterValue"})
    public ImagesPoiView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public ImagesPoiView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onPostInitAttrs() {
        super.onPostInitAttrs();

        setUseDefaultSize(false);
    }

    @Override
    public void onCreateView(final View contentView) {

        imagesViewPager = (ClickableViewPager) contentView.findViewById(R.id.images_pager);

        // A tap on the pager is forwarded as a click on this whole view, so click listeners on the
        // PoiView also receive pager taps.
        imagesViewPager.setOnViewPagerClickListener(new ClickableViewPager.OnViewPagerClickListener() {
            @Override
            public void OnViewPagerClicked(final ClickableViewPager clickableViewPager) {
                performClick();
            }
        });

        imagesViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing at the moment
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing at the moment
            }
        });

        // The adapter starts empty and receives URLs only in onDataChanged, so onCreateView must
        // run before data arrives.
        imagesViewPagerAdapter = new ImagesViewPagerAdapter();

        imagesViewPager.setAdapter(imagesViewPagerAdapter);

        pageIndicator = (CirclePageIndicator) contentView.findViewById(R.id.page_indicator);
        // Binds the indicator to the pager, starting at page 0.
        pageIndicator.setViewPager(imagesViewPager, 0);

        previousImageButton = (ImageButton) contentView.findViewById(R.id.previous_button);
        previousImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                switchToPreviousImage();
            }
        });

        nextImageButton = (ImageButton) contentView.findViewById(R.id.next_button);
        nextImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                switchToNextImage();
            }
        });
    }

    @SuppressWarnings("UnusedDeclaration")
    public int getSelectedImageIndex() {
        // Index of the page the pager is currently showing.
        return imagesViewPager.getCurrentItem();
    }

    @Override
    protected void onDataChanged(final PoiData data) {
        super.onDataChanged(data);

        // The data is expected to be ImagesPoiData; any other type makes the cast throw. Its URL
        // list must be non-null because isEmpty is called on it.
        final ImagesPoiData imagesViewPoiData = (ImagesPoiData) data;

        final List<String> imageUrls = imagesViewPoiData.getImageUrls();

        imagesViewPagerAdapter.setImageUrls(imageUrls);

        if (imageUrls.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            // Each new data set starts at the first image.
            setCurrentImageIndex(0);

            // The indicator and arrows appear only for two or more images; with a single image
            // there is nothing to navigate to.
            final int secondaryControlsVisibility =  imageUrls.size() > 1 ? View.VISIBLE : View.GONE;

            pageIndicator.setVisibility(secondaryControlsVisibility);
            previousImageButton.setVisibility(secondaryControlsVisibility);
            nextImageButton.setVisibility(secondaryControlsVisibility);
        }
    }

    private void switchToPreviousImage() {
        setCurrentImageIndex(imagesViewPager.getCurrentItem() - 1);
    }

    private void switchToNextImage() {
        setCurrentImageIndex(imagesViewPager.getCurrentItem() + 1);
    }

    /**
     * Wraps indices that fall outside the range. With 3 images, index -1 becomes 2 and index 3
     * becomes 0; with no images the call does nothing.
     */
    private void setCurrentImageIndex(int index) {
        final int count = imagesViewPagerAdapter.getCount();

        if (count == 0) {
            return;
        }

        if (index < 0) {
            index = count - 1;
        } else if (index >= count) {
            index = 0;
        }

        imagesViewPager.setCurrentItem(index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_poi_images;
    }
}
