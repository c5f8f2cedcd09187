package com.valsaren.android.regular.hud.poi_info;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.rentanex.android.navmiiviews.views.EvtaVo;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.common.poi.FavouritesHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.in_car.hud.poi_info.full_info.PoiInfoPageContainer;
import com.valsaren.android.in_car.hud.poi_info.full_info.page.BaseInfoPoiPage;
import com.valsaren.android.regular.hud.poi_info.content_elements.ActionInfoPoiView;
import com.valsaren.android.regular.hud.poi_info.content_elements.CategoryMenuPoiLayout;
import com.valsaren.android.regular.hud.poi_info.content_elements.ItemMenuInfoPoiDescriptionView;
import com.valsaren.android.regular.hud.poi_info.content_elements.SwitchCategoryPoiView;
import com.valsaren.android.regular.hud.poi_info.content_elements.TripAdvisorRatingPoiView;
import com.valsaren.android.regular.hud.poi_info.content_elements.base.PoiView;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.ActionViewPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.DescriptionPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.ImagesPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.SwitchCategoryPoiData;
import com.valsaren.android.regular.hud.poi_info.controllers.data.view_poi_data.TripAdvisorRatingPoiData;

import evtavo.ValsarenControl;

/**
 * The info panel of a place picked on the map or in search: pictures, address (its arrow shows the
 * place on the map), description (a tap opens or closes it), its category's map switch and its
 * TripAdvisor rating. In the in-car mode the place gets the in-car info page instead.
 */
public class PoiInfoPanel extends ScrollView {

    private CategoryMenuPoiLayout mInfo;
    private PoiView mImages;
    private ActionInfoPoiView mAddress;
    private ItemMenuInfoPoiDescriptionView mDescription;
    private SwitchCategoryPoiView mCategory;
    private TripAdvisorRatingPoiView mRating;
    private PoiItem mPoiItem;
    private boolean mDescriptionExpanded;

    public PoiInfoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the place's info in the container: the in-car page in place of what it showed, the panel above what it holds. */
    public static View show(ViewGroup container, PoiItem poiItem) {
        Context context = container.getContext();
        if (UiModeManager.getInstance().getUiMode() == UIMode.InCar) {
            container.removeAllViews();
            PoiInfoPageContainer page = new PoiInfoPageContainer(context);
            page.setTitleTextAndStyle(poiItem.name, Typeface.BOLD);
            final BaseInfoPoiPage info = new BaseInfoPoiPage();
            page.addView(info.createView(page));
            info.setDescription(poiItem.description);
            info.setFavouriteState(poiItem.favourite);
            info.setPoiBaseInfoListener(new BaseInfoPoiPage.PoiBaseInfoListener() {
                @Override
                public void onAddFavouriteClick() {
                    if (poiItem.favourite) {
                        FavouritesHelper.removePoiItemFromFavourites(poiItem);
                    } else {
                        FavouritesHelper.addFavourites(poiItem, new Localizer(context));
                    }
                    info.setFavouriteState(poiItem.favourite);
                }

                @Override
                public void onSetAsHomeClick() {
                }

                @Override
                public void onSetAsWorkClick() {
                }
            });
            container.addView(page);
            return page;
        }
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        PoiInfoPanel panel = (PoiInfoPanel) LayoutInflater.from(context).inflate(R.layout.view_poi_info_panel, container, false);
        container.addView(panel, 0);
        panel.setPoiItem(poiItem);
        return panel;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInfo = findViewById(R.id.poi_info);
        mImages = findViewById(R.id.poi_images);
        mDescription = findViewById(R.id.poi_description);
        mCategory = findViewById(R.id.poi_category);
        mRating = findViewById(R.id.poi_rating);
        mAddress = new ActionInfoPoiView(getContext()) {
            @Override
            public int getLayoutId() {
                return R.layout.view_poi_action_item;
            }
        };
        mInfo.addPoiView(mAddress, 1);
        mAddress.setOnClickListener(v -> EvtaVo.getInstance().getValsarenControl().setMapCenter(mPoiItem.location));
        mDescription.setOnClickListener(v -> {
            mDescriptionExpanded = !mDescriptionExpanded;
            mDescription.setData(new DescriptionPoiData(mPoiItem.description, mDescriptionExpanded));
        });
        mCategory.getShowCategorySwitchCompat().setOnCheckedChangeListener((button, checked) ->
                ValsarenControl.getSettings().setPoiCategoryDisplayedOnMap(mPoiItem.category.id, checked));
    }

    public void setPoiItem(PoiItem poiItem) {
        mPoiItem = poiItem;
        mDescriptionExpanded = false;
        mInfo.setTitle(poiItem.name);
        mImages.setData(new ImagesPoiData(poiItem.imageUrls));
        mAddress.setData(new ActionViewPoiData(poiItem.displayedAddress, poiItem.location != null));
        mAddress.setVisibility(poiItem.location != null ? VISIBLE : GONE);
        boolean hasDescription = poiItem.description != null && !poiItem.description.isEmpty();
        mDescription.setVisibility(hasDescription ? VISIBLE : GONE);
        if (hasDescription) mDescription.setData(new DescriptionPoiData(poiItem.description, false));
        mCategory.setVisibility(poiItem.category != null ? VISIBLE : GONE);
        mCategory.setData(new SwitchCategoryPoiData(poiItem.category));
        boolean rated = poiItem.tripAdvisorReviewCount != null || poiItem.tripAdvisorRatingUrl != null;
        mRating.setVisibility(rated ? VISIBLE : GONE);
        mRating.setData(new TripAdvisorRatingPoiData(poiItem.tripAdvisorReviewCount, poiItem.tripAdvisorRatingUrl));
    }
}
