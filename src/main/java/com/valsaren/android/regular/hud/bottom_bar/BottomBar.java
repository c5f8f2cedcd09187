/*
 * A bottom HUD bar that shows distance, location, address, country name and flag, road number,
 * battery state and an error message, and reports taps on its buttons to a BottomBarListener.
 * Several setters cache the last value and skip the view update when it hasn't changed. The
 * setters that affect layout (info, error message, country loading state, map mode) end in
 * updateModes. updateModes delegates to a SpecificContent picked by orientation in onCreateView:
 * the landscape variant animates the width of the info layout, and the portrait variant animates
 * the height of a bottom switcher that holds either the info or the error. Those setters therefore
 * need onCreateView to have run first.
 */
package com.valsaren.android.regular.hud.bottom_bar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.road_number.RoadNumberView;
import com.valsaren.android.base.map.country.CountryController;
import com.valsaren.android.regular.common.views.RegularBatteryProgressView;

import evtavo.ValsarenControl;

public class BottomBar extends BaseView implements View.OnClickListener {
    /**
     * Image levels that setShareMyRideEnabled passes to the share button's drawable.
     */
    private static final int SHARE_MY_RIDE_DISABLED_ICON = 0;
    private static final int SHARE_MY_RIDE_ENABLED_ICON = 1;
    /**
     * Child indices of mainSwitcher, chosen by setIsSearch.
     */
    private static final int NON_SEARCH_MODE = 0;
    private static final int SEARCH_MODE = 1;

    private TextView distanceView;
    private TextView locationView;
    private TextView addressView;
    private TextView countryNameView;
    private TextView errorMessageView;
    private ImageView countryFlagView;
    private RoadNumberView roadNumberView;
    private ImageView shareMyRideButton;
    private View controlCenterButton;
    private View menuButton;
    private View searchResults;
    private View infoLayout;

    private RegularBatteryProgressView batteryView;

    private ViewAnimator mainSwitcher;

    private SpecificContent content;

    private BottomBarListener listener;

    private String distance;
    private String location;
    private String address;

    private String errorMessage;
    private String countryIso3Code;

    private boolean infoEnabled;
    private int countryLoadingState;
    private boolean shareMyRideEnabled;

    private ValueAnimator infoAnimator = ValueAnimator.ofInt();
    /**
     * Shared by both content variants to animate the size of the info layout or the bottom
     * switcher.
     */
    private ChangeSizeAnimator animator = new ChangeSizeAnimator();

    /**
     * Starts at -1, so the first setMapMode call with any other value passes the equality check
     * and triggers updateModes.
     */
    private int mapMode = -1;
    /**
     * Starts as GONE, so a first call with GONE is skipped and the button keeps the visibility its
     * layout gives it.
     */
    private int shareMyRideVisibility = View.GONE;

    /**
     * With -1, the first real level is always applied; isBatteryCharged starts true, so a first
     * setBatteryCharged(true) is skipped and the view keeps its own initial state.
     */
    private int batteryLevel = -1;
    private boolean isBatteryCharged = true;
    private boolean isSearch = false;

    /**
     * Landscape variant: a single mode_switcher shows road, country or loading, and the info
     * layout is shown or hidden by animating its width.
     */
    private class LandscapeContent implements SpecificContent {
        private static final int ROAD_MODE = 0;
        private static final int COUNTRY_MODE = 1;
        private static final int LOADING_MODE = 2;

        ViewAnimator modeSwitcher;

        Boolean isErrorMessageShowed;
        /**
         * Null until the first update, so the first onUpdateModes always runs the show or hide
         * animation once.
         */
        Boolean isInfoShowed;

        @Override
        public void onCreateView(View view) {
            modeSwitcher = view.findViewById(R.id.mode_switcher);
        }

        @Override
        public void onUpdateModes() {
            // Example: mapMode 1 gives ROAD_MODE whatever the loading state; for any other
            // mapMode, countryLoadingState 0 gives LOADING_MODE and any other value gives
            // COUNTRY_MODE.
            int mode = mapMode == 1 ? ROAD_MODE : countryLoadingState == 0 ? LOADING_MODE : COUNTRY_MODE;
            changeSwitcherMode(modeSwitcher, mode);

            // Animates only when the wanted visibility differs from the last one, so repeated
            // calls with the same infoEnabled only refresh the switcher.
            if (isInfoShowed == null || infoEnabled != isInfoShowed) {
                int fromValue = 0;
                int toValue = 0;

                if (infoEnabled) {
                    // A measure spec of 0 is UNSPECIFIED with size 0, so the measured width is the
                    // layout's natural width, which becomes the end of the grow animation.
                    infoLayout.measure(0, 0);
                    toValue = infoLayout.getMeasuredWidth();
                } else {
                    // Shrinking starts from the current laid-out width, which is 0 if the layout
                    // has never been laid out.
                    fromValue = infoLayout.getWidth();
                }

                isInfoShowed = infoEnabled;
                // Copied into a final local so the callbacks use this call's target, not whatever
                // infoEnabled holds when the animation starts or ends.
                final boolean isNeedShow = infoEnabled;

                animator.changeWidth(infoLayout, fromValue, toValue,
                        new ChangeSizeAnimator.AnimationListener() {
                            @Override
                            public void onAnimationStarted() {
                                // Made visible at the start, so the growth can be seen; it is
                                // hidden only in onAnimationEnded, so the shrink can be seen too.
                                if (isNeedShow) {
                                    infoLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onAnimationEnded() {
                                if (!isNeedShow) {
                                    infoLayout.setVisibility(GONE);
                                } else {
                                    // After growing, the width goes back to WRAP_CONTENT and the
                                    // height to MATCH_PARENT, so the layout follows its content
                                    // again instead of a fixed size.
                                    ViewGroup.LayoutParams params = infoLayout.getLayoutParams();
                                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    infoLayout.setLayoutParams(params);
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * Portrait variant: top_switcher shows road, country or loading, and bottom_switcher shows
     * info or the error, revealed or hidden by animating its height.
     */
    private class PortraitContent implements SpecificContent {
        private static final int ROAD_TOP_MODE = 0;
        private static final int COUNTRY_TOP_MODE = 1;
        private static final int LOADING_TOP_MODE = 2;
        private static final int INFO_BOTTOM_MODE = 0;
        private static final int ERROR_BOTTOM_MODE = 1;

        private ViewAnimator topSwitcher;
        private ViewAnimator bottomSwitcher;

        /**
         * Null until the first change, so the first update always animates.
         */
        private Boolean isBottomSwitcherShowed;

        @Override
        public void onCreateView(View view) {
            bottomSwitcher = view.findViewById(R.id.bottom_switcher);
            topSwitcher = view.findViewById(R.id.top_switcher);
        }

        @Override
        public void onUpdateModes() {
            changeSwitcherMode(topSwitcher, mapMode == 1 ? ROAD_TOP_MODE : countryLoadingState == 0 ? LOADING_TOP_MODE : COUNTRY_TOP_MODE);
            // The error takes priority over info; with neither, -1 asks for the bottom to be
            // hidden. Example: errorMessage "" and infoEnabled true give INFO_BOTTOM_MODE (0).
            changeBottomSwitcherState(hasErrorMessage() ? ERROR_BOTTOM_MODE : infoEnabled ? INFO_BOTTOM_MODE : -1);
        }

        private void changeBottomSwitcherState(final int toMode) {
            boolean isNeedShow = toMode != -1;

            if (isBottomSwitcherShowed == null || isNeedShow != isBottomSwitcherShowed) {
                // Measured with unspecified specs, so both show and hide animate between 0 and the
                // switcher's natural height rather than its current height.
                bottomSwitcher.measure(0, 0);

                int fromValue;
                int toValue;

                if (isNeedShow) {
                    fromValue = 0;
                    toValue = bottomSwitcher.getMeasuredHeight();
                } else {
                    fromValue = bottomSwitcher.getMeasuredHeight();
                    toValue = 0;
                }

                final boolean finalIsNeedShow = isNeedShow;
                animator.changeHeight(bottomSwitcher, fromValue, toValue,
                        new ChangeSizeAnimator.AnimationListener() {
                            @Override
                            public void onAnimationStarted() {
                                // On show, the child is switched before the switcher becomes
                                // visible, so the new content is what grows in. On hide, toMode is
                                // -1, which changeSwitcherMode ignores, so the last child stays in
                                // place while the bar shrinks.
                                if (finalIsNeedShow) {
                                    BottomBar.this.changeSwitcherMode(bottomSwitcher, toMode);
                                    bottomSwitcher.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onAnimationEnded() {
                                if (!finalIsNeedShow) {
                                    bottomSwitcher.setVisibility(GONE);
                                    BottomBar.this.changeSwitcherMode(bottomSwitcher, toMode);
                                }
                            }
                        }
                );

                // Recorded as soon as the animation starts, so a call arriving mid-animation
                // compares against the new target rather than the old state.
                isBottomSwitcherShowed = isNeedShow;
            } else {
                // Visibility is unchanged here, for example switching from info to error while
                // shown, so only the child changes and nothing is animated.
                BottomBar.this.changeSwitcherMode(bottomSwitcher, toMode);
            }

        }
    }

    /**
     * Orientation-specific strategy: onCreateView binds the variant's own switchers, and
     * onUpdateModes applies the current mapMode, countryLoadingState, infoEnabled and
     * errorMessage.
     */
    private interface SpecificContent {
        void onCreateView(View view);

        void onUpdateModes();
    }

    public BottomBar(Context context) {
        super(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View view) {
        distanceView = view.findViewById(R.id.distance);
        locationView = view.findViewById(R.id.location);
        addressView = view.findViewById(R.id.address);
        countryNameView = view.findViewById(R.id.country_name);
        errorMessageView = view.findViewById(R.id.error_message);
        countryFlagView = view.findViewById(R.id.country_flag);
        roadNumberView = view.findViewById(R.id.road_number);
        shareMyRideButton = view.findViewById(R.id.share_my_ride_button);
        controlCenterButton = view.findViewById(R.id.control_center_button);
        menuButton = view.findViewById(R.id.menu_button);
        batteryView = view.findViewById(R.id.battery);
        mainSwitcher = view.findViewById(R.id.main_switcher);
        searchResults = view.findViewById(R.id.search_results);

        shareMyRideButton.setOnClickListener(this);
        controlCenterButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        searchResults.setOnClickListener(this);
        // The bar itself listens too, so a tap that no child handles reaches onClick's default
        // branch, which reports error clicks.
        setOnClickListener(this);

        infoLayout = view.findViewById(R.id.info_layout);

        // Orientation is read once, at view creation. LandscapeContent looks up mode_switcher,
        // while PortraitContent looks up top_switcher and bottom_switcher.
        content = isLandscape() ? new LandscapeContent() : new PortraitContent();
        content.onCreateView(view);
    }

    public void setRoadNumber(String roadNumber) {
        // The null checks make calls before onCreateView do nothing.
        if (roadNumberView != null) roadNumberView.setRoadNumberHud(roadNumber);
    }

    public void setRoadNumberScheme(@NonNull ValsarenControl.RouteNumberScheme routeNumberScheme) {
        if (roadNumberView != null) roadNumberView.setRoadNumberScheme(routeNumberScheme);
    }

    public void setAddress(String address) {
        // TextUtils.equals treats two nulls as equal, so repeated null values are skipped as well.
        if (TextUtils.equals(address, this.address)) return;
        this.address = address;
        setTextToView(addressView, address);
    }

    public void setDistance(String distance) {
        if (TextUtils.equals(distance, this.distance)) return;
        this.distance = distance;
        setTextToView(distanceView, distance);
    }

    public void setLocation(String location) {
        if (TextUtils.equals(location, this.location)) return;
        this.location = location;
        setTextToView(locationView, location);
    }

    public void setCountryIso3Code(String iso3Code) {
        if (TextUtils.equals(countryIso3Code, iso3Code)) return;

        countryIso3Code = iso3Code;

        // The country name and the flag are both refreshed only when the code changes.
        String countryName = CountryController.getCountryNameByIso3Code(iso3Code, getContext());

        setTextToView(countryNameView, countryName);
        CountryController.loadCountryFlagTo(countryFlagView, iso3Code);
    }

    /**
     * No equality check, so every call re-runs updateModes; each content variant skips the
     * animation itself when the visibility hasn't changed.
     */
    public void setInfoEnabled(boolean enabled) {
        infoEnabled = enabled;
        updateModes();
    }

    public boolean hasErrorMessage() {
        return !TextUtils.isEmpty(errorMessage);
    }

    public void setErrorMessage(@StringRes int stringResId) {
        // An id of 0 or below becomes an empty message, which hasErrorMessage treats as no error.
        setErrorMessage(stringResId > 0 ? getContext().getString(stringResId) : "");
    }

    public void setErrorMessage(String message) {
        // The text view is updated only when the message changes, but the message is always stored
        // and updateModes always runs.
        if (!TextUtils.equals(message, errorMessage)) {
            setTextToView(errorMessageView, message);
        }

        errorMessage = message;
        updateModes();
    }

    public void setCountryLoadingState(int loadingState) {
        countryLoadingState = loadingState;

        // Loading state 0 also clears any error message; setErrorMessage then calls updateModes,
        // so each branch updates the modes exactly once.
        if (loadingState == 0) {
            setErrorMessage("");
        } else {
            updateModes();
        }
    }

    public void setMapMode(int newMode) {
        if (mapMode == newMode) return;

        mapMode = newMode;
        updateModes();
    }

    public void setBatteryLevel(int level) {
        if (batteryView == null || batteryLevel == level) return;

        batteryLevel = level;
        batteryView.setProgress(level);
    }

    public void setIsSearch(boolean isSearch) {
        // Does nothing before onCreateView; true shows the SEARCH_MODE child and false shows the
        // NON_SEARCH_MODE child.
        if (mainSwitcher == null) return;

        mainSwitcher.setDisplayedChild(isSearch ? SEARCH_MODE : NON_SEARCH_MODE);
    }

    public void setBatteryCharged(boolean isCharged) {
        if (batteryView == null || isBatteryCharged == isCharged) return;

        isBatteryCharged = isCharged;
        batteryView.setBatteryCharge(isCharged);
    }

    public void setShareMyRideEnabled(boolean enabled) {
        // shareMyRideEnabled starts false, so a first call with false is skipped and the button
        // keeps its layout's image level.
        if (shareMyRideEnabled == enabled) return;

        shareMyRideEnabled = enabled;

        shareMyRideButton.setImageLevel(enabled ? SHARE_MY_RIDE_ENABLED_ICON : SHARE_MY_RIDE_DISABLED_ICON);
    }

    public void setShareMyRideVisibility(int visibility) {
        if (shareMyRideVisibility == visibility) return;

        shareMyRideVisibility = visibility;

        shareMyRideButton.setVisibility(visibility);
    }

    private void updateModes() {
        // content is assigned in onCreateView, so reaching this before then throws a
        // NullPointerException.
        content.onUpdateModes();
    }

    private void setTextToView(TextView view, String text) {
        if (view == null) return;

        // Null or empty text is shown as an empty string.
        view.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    private void changeSwitcherMode(ViewAnimator switcher, int newMode) {
        // -1 means keep the current child, which PortraitContent uses when hiding; an index equal
        // to the one already shown is also skipped.
        if (switcher == null || newMode == -1) return;

        if (switcher.getDisplayedChild() == newMode) return;

        switcher.setDisplayedChild(newMode);
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_button:
                notifyOnMenuButtonClick();
                break;
            case R.id.control_center_button:
                notifyOnControlCenterClick();
                break;
            case R.id.share_my_ride_button:
                notifyOnShareMyRideButtonClick();
                break;
            case R.id.search_results:
                notifyOnSearchResultsClick();
                break;
            default:
                // Covers clicks on the bar itself; a tap on the bar is reported only while an
                // error message is present, and taps from other unknown views are ignored.
                if (view == this && hasErrorMessage()) {
                    notifyOnErrorMessageClick();
                }
                break;
        }
    }

    public void setListener(BottomBarListener listener) {
        this.listener = listener;
    }

    private void notifyOnMenuButtonClick() {
        if (listener != null) {
            listener.onMenuButtonClick();
        }
    }

    private void notifyOnControlCenterClick() {
        if (listener != null) {
            listener.onControlCenterButtonClick();
        }
    }

    private void notifyOnShareMyRideButtonClick() {
        if (listener != null) {
            listener.onShareMyRideButtonClick();
        }

    }

    private void notifyOnErrorMessageClick() {
        if (listener != null) {
            listener.onErrorMessageClick(this);
        }
    }

    private void notifyOnSearchResultsClick() {
        if (listener != null) {
            listener.onSearchResultsClick();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_bottom_bar;
    }

    /**
     * onErrorMessageClick receives the bar that was tapped; every other callback takes no
     * arguments.
     */
    public interface BottomBarListener {
        void onMenuButtonClick();

        void onControlCenterButtonClick();

        void onShareMyRideButtonClick();

        void onErrorMessageClick(BottomBar bottomBar);

        void onSearchResultsClick();
    }
}
