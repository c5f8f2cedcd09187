/*
 * Connects one inflated heads-up-display layout to four observable models (slide-up panel state,
 * HUD data, HUD mode info and country data) and pushes their values into the layout's views.
 * Setters and change callbacks never touch views. They only set bits in a shared 64-bit dirty mask
 * under the object lock and ask for a rebind. executeBindings later takes and clears that mask,
 * reads just the model properties whose bits are set, derives visibilities and offsets, and calls
 * the matching view setters. One extra bit, set by invalidateAll, stands for everything, and every
 * mask tested in a pass includes it; six tutorial view stubs are linked so their own bindings run
 * at the end of each pass.
 */
package com.valsaren.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.rentanex.android.navmiiviews.views.containers.PriorityViewBottomContainer;
import com.rentanex.android.navmiiviews.views.speed_limit_control.SpeedLimitControl;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.HudSwitcher;
import com.valsaren.android.base.hud.ZoomLevelView;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.controllers.HudMode;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.base.map.country.CountryData;
import com.valsaren.android.regular.hud.HudSearchBarView;
import com.valsaren.android.regular.hud.SlideUpData;
import com.valsaren.android.regular.hud.bottom_bar.BottomBar;
import com.valsaren.android.regular.hud.buttons.CompassHudButton;
import com.valsaren.android.regular.hud.buttons.MultiHudButton;
import com.valsaren.android.regular.hud.buttons.SimpleHudButton;
import com.valsaren.android.regular.hud.buttons.Speedometer;
import com.valsaren.android.regular.hud.buttons.ZoomHudButtons;
import com.valsaren.android.regular.hud.navigation_info.motorway.MotorwayTopNavigationBarView;
import com.valsaren.android.regular.hud.navigation_info.regular.RegularTopNavigationBarView;
import com.valsaren.android.regular.hud.poi_info.content_elements.base.ElneViaRedPoiView;
import com.valsaren.android.regular.share_my_ride.ShareMyRidePanel;
import com.valsaren.components.slideup.SlideUp;

import evtavo.ValsarenControl;

/**
 * Holds one view field of its own plus the bit bookkeeping that decides which bound values need
 * refreshing; all other views are fields of the superclass.
 */
public class FragmentDefaultHudBindingLandImpl extends FragmentDefaultHudBinding {

    /**
     * No included layouts are bound in this layout, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 15 to 38 of the bindings array; slots 0 to 14 are not in this map and
     * are found by mapBindings from the layout itself, and the constructor clears the tag on
     * exactly those fifteen views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // Built once when the class loads and shared by every instance; each id must map to a
        // distinct slot below 39.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.share_my_ride_panel, 15);
        sViewsWithIds.put(R.id.regular_top_navigation_bar, 16);
        sViewsWithIds.put(R.id.buttons_layout, 17);
        sViewsWithIds.put(R.id.left_buttons_container, 18);
        sViewsWithIds.put(R.id.map_report_button, 19);
        sViewsWithIds.put(R.id.mode_change, 20);
        sViewsWithIds.put(R.id.share_my_ride_button, 21);
        sViewsWithIds.put(R.id.zoom_buttons, 22);
        sViewsWithIds.put(R.id.slide_up_tutorial_container, 23);
        sViewsWithIds.put(R.id.stub_tutorial_slide_up, 24);
        sViewsWithIds.put(R.id.stub_tutorial_slide_across, 25);
        sViewsWithIds.put(R.id.slide_up_container, 26);
        sViewsWithIds.put(R.id.toolbar, 27);
        sViewsWithIds.put(R.id.toolbar_arrow, 28);
        sViewsWithIds.put(R.id.toolbar_text, 29);
        sViewsWithIds.put(R.id.toolbar_action_container, 30);
        sViewsWithIds.put(R.id.toolbar_action_search, 31);
        sViewsWithIds.put(R.id.slide_up, 32);
        sViewsWithIds.put(R.id.bottom_container, 33);
        sViewsWithIds.put(R.id.tutorial_container, 34);
        sViewsWithIds.put(R.id.stub_tutorial_hud, 35);
        sViewsWithIds.put(R.id.stub_tutorial_menu, 36);
        sViewsWithIds.put(R.id.stub_tutorial_control, 37);
        sViewsWithIds.put(R.id.stub_tutorial_speedo, 38);
    }
    /**
     * Slot 10 of the bindings array, held here because the superclass constructor has no parameter
     * for it; bound from three HudData properties, each on its own dirty bit.
     */
    private final SpeedLimitControl speedLimitControl;

    /**
     * mapBindings walks the root once and returns 39 slots, one per index used in the private
     * constructor, which then unpacks the array.
     */
    public FragmentDefaultHudBindingLandImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its view type and hands it to the superclass; the 4 is the count of
     * observed local fields, matching localFieldId 0 to 3 used by the setters and onFieldChange,
     * and each ViewStub is wrapped in a ViewStubProxy so it can be inflated later.
     */
    private FragmentDefaultHudBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (FrameLayout) bindings[4]
            , (BottomBar) bindings[13]
            , (PriorityViewBottomContainer) bindings[33]
            , (FrameLayout) bindings[17]
            , (CompassHudButton) bindings[11]
            , (RelativeLayout) bindings[1]
            , (HudSearchBarView) bindings[3]
            , (LinearLayout) bindings[18]
            , (FrameLayout) bindings[0]
            , (SimpleHudButton) bindings[19]
            , (SimpleHudButton) bindings[20]
            , (MotorwayTopNavigationBarView) bindings[5]
            , (MultiHudButton) bindings[6]
            , (RegularTopNavigationBarView) bindings[16]
            , (SimpleHudButton) bindings[21]
            , (ShareMyRidePanel) bindings[15]
            , (SlideUp) bindings[32]
            , (LinearLayout) bindings[26]
            , (FrameLayout) bindings[23]
            , (LinearLayout) bindings[8]
            , (Speedometer) bindings[9]
            , new ViewStubProxy((ViewStub) bindings[37])
            , new ViewStubProxy((ViewStub) bindings[35])
            , new ViewStubProxy((ViewStub) bindings[36])
            , new ViewStubProxy((ViewStub) bindings[25])
            , new ViewStubProxy((ViewStub) bindings[24])
            , new ViewStubProxy((ViewStub) bindings[38])
            , (HudSwitcher) bindings[7]
            , (HudSwitcher) bindings[2]
            , (FrameLayout) bindings[27]
            , (LinearLayout) bindings[30]
            , (ImageButton) bindings[31]
            , (ImageButton) bindings[28]
            , (TextView) bindings[29]
            , (FrameLayout) bindings[34]
            , (ElneViaRedPoiView) bindings[12]
            , (ZoomHudButtons) bindings[22]
            , (ZoomLevelView) bindings[14]
            );
        // Drops the tags the layout put on the slot 0 to 14 views now that mapBindings has found
        // them; views reached through sViewsWithIds keep theirs.
        this.adViewContainer.setTag(null);
        this.bottomBar.setTag(null);
        this.compassButton.setTag(null);
        this.elementsLayout.setTag(null);
        this.hudSearchBar.setTag(null);
        this.mainLayout.setTag(null);
        // Assigned before executeBindings can run, since the first pass calls three setters on
        // this view.
        this.speedLimitControl = (SpeedLimitControl) bindings[10];
        this.speedLimitControl.setTag(null);
        this.motorwayTopBar.setTag(null);
        this.multiButton.setTag(null);
        this.speedButtons.setTag(null);
        this.speedometerButton.setTag(null);
        // Linking each stub proxy to this binding lets a layout inflated from the stub later be
        // tied to this binding; executeBindings then brings that inner binding up to date at the
        // end of every pass.
        this.stubTutorialControl.setContainingBinding(this);
        this.stubTutorialHud.setContainingBinding(this);
        this.stubTutorialMenu.setContainingBinding(this);
        this.stubTutorialSlideAcross.setContainingBinding(this);
        this.stubTutorialSlideUp.setContainingBinding(this);
        this.stubTutorialSpeedo.setContainingBinding(this);
        this.switchProxyBottomButtons.setTag(null);
        this.switchProxyTopBar.setTag(null);
        this.elnevia.setTag(null);
        this.zoomLevel.setTag(null);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        // Marks everything dirty and schedules the first full bind, so each view gets a value even
        // before any model is set; with all models null the defaults apply, such as the search bar
        // GONE and the ad container INVISIBLE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: bit 0x4000000000 alone is enough because every mask tested in
        // executeBindings includes it, so any other pending bits become redundant.
        synchronized(this) {
                mDirtyFlags = 0x4000000000L;
        }
        // Only schedules the pass; views change later, when executeBindings runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock the setters use, so a bit set from another thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (103 == variableId) {
            setSlideUpData((SlideUpData) variable);
        }
        else if (42 == variableId) {
            setHudData((HudData) variable);
        }
        else if (43 == variableId) {
            setHudModeInfo((HudModeInfo) variable);
        }
        else if (13 == variableId) {
            setCountryData((CountryData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSlideUpData(SlideUpData SlideUpData) {
        updateRegistration(0, SlideUpData);
        this.mSlideUpData = SlideUpData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }
    @Override
    public void setHudData(HudData HudData) {
        updateRegistration(1, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setHudModeInfo(HudModeInfo HudModeInfo) {
        updateRegistration(2, HudModeInfo);
        this.mHudModeInfo = HudModeInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setCountryData(CountryData CountryData) {
        updateRegistration(3, CountryData);
        this.mCountryData = CountryData;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSlideUpData((SlideUpData) object, fieldId);
            case 1 :
                return onChangeHudData((HudData) object, fieldId);
            case 2 :
                return onChangeHudModeInfo((HudModeInfo) object, fieldId);
            case 3 :
                return onChangeCountryData((CountryData) object, fieldId);
        }
        // An unknown local field id changes nothing and requests no rebind.
        return false;
    }
    /**
     * fieldId 0 sets the same bit as the setter, so a whole-object notification rereads all three
     * panel values; a specific property id sets only its own bit, and unlisted ids return false
     * with no rebind.
     */
    private boolean onChangeSlideUpData(SlideUpData SlideUpData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Bit 0x10 reaches only the alpha of elementsLayout, 0x20 only the bottom-button
        // translation, and 0x40 only the elnevia translation.
        if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 76) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each observed property id gets a bit of its own from 0x80 up to 0x2000000, and each bit
     * gates one read and one view setter; for example id 106 sets 0x800, which refreshes only
     * speedometerButton.setSpeed.
     */
    private boolean onChangeHudData(HudData HudData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Bit 0x80 is tested only in the top-region masks, so this change recomputes
        // switchProxyTopBar's displayed item and no other view.
        if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        if (fieldId == 81) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        if (fieldId == 85) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        if (fieldId == 106) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        if (fieldId == 98) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        if (fieldId == 111) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        if (fieldId == 70) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        if (fieldId == 55) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        if (fieldId == 114) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        if (fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        if (fieldId == 115) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        if (fieldId == 82) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        // Bit 0x1000000 drives only the share-my-ride visibility on the bottom bar, through
        // hasRoute.
        if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        // Bit 0x2000000 drives only the zoom value shown by zoomLevel.
        if (fieldId == 127) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Property bits run from 0x4000000 to 0x200000000; ids 10 and 100 both feed the speed-button
     * visibility, since that result depends on caseBottomRegion and showSpeedometerAndSpeedLimit
     * together.
     */
    private boolean onChangeHudModeInfo(HudModeInfo HudModeInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Bit 0x4000000 feeds the top-bar item choice, which also depends on HudData bit 0x80.
        if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        if (fieldId == 89) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        // Bit 0x80000000 changes what is shown only while caseBottomRegion is 0; otherwise the
        // speed buttons stay GONE whatever this property says.
        if (fieldId == 100) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        if (fieldId == 128) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bits 0x400000000 to 0x2000000000 each drive one bottom bar setter: country code, loading
     * state, error message and map mode.
     */
    private boolean onChangeCountryData(CountryData CountryData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the mask under the lock, then works only on the local copy, so a
        // change arriving during the pass sets fresh bits and triggers another pass instead of
        // being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Models are read once into locals so a setter on another thread cannot swap one halfway
        // through the pass.
        SlideUpData slideUpData = mSlideUpData;
        HudData hudData = mHudData;
        HudModeInfo hudModeInfo = mHudModeInfo;
        CountryData countryData = mCountryData;

        // read slideUpData.panelHeight
        int slideUpDataPanelHeight = 0;
        // read -slideUpData.panelHeight
        int slideUpDataPanelHeightSlideUpViewsTranslationY = 0;
        // read slideUpData.anchoredPercent
        float slideUpDataAnchoredPercent = 0;
        // read SlideUpData.convertAnchoredPercentToAlpha(slideUpData.anchoredPercent)
        float slideUpDataAnchoredPercentSlideUpViewsAlpha = 0;
        // read slideUpData.panelAnchorHeight
        int slideUpDataPanelAnchorHeight = 0;
        // read -slideUpData.panelAnchorHeight
        int slideUpDataPanelAnchorHeightBottomButtonsTranslationY = 0;

        // read hudData != null
        boolean hudDataJavaLangObjectNull = false;
        // read hudData.zoom
        float hudDataZoom = 0;
        // read hudData.roadNumber
        java.lang.String hudDataRoadNumber = null;
        // read hudData.hasRoute
        boolean hudDataHasRoute = false;
        // read hudData.hasRoute ? View.VISIBLE : View.GONE
        int hudDataShareMyRideVisibilityHudDataHasRouteViewVISIBLEViewGONE = 0;
        // read hudData.isSearch
        boolean hudDataIsSearch = false;
        // read hudData.speedLimitValueWithUnits
        java.lang.String[] hudDataSpeedLimitValueWithUnits = null;
        // read hudData.routeNumberSchemeNextRoad
        ValsarenControl.RouteNumberScheme hudDataRouteNumberSchemeNextRoad = null;
        // read hudData.isCharging
        boolean hudDataBatteryCharged = false;
        // read hudData.batteryLevel
        int hudDataBatteryLevel = 0;
        // read hudData.routeNumberSchemeCurrentRoad
        ValsarenControl.RouteNumberScheme hudDataRoadNumberScheme = null;
        // read hudData.strGpsAndMapCenterDistance
        java.lang.String hudDataStrGpsAndMapCenterDistance = null;
        // read hudData.speed
        java.lang.String[] hudDataSpeed = null;
        // read hudData.showSpeedLimit
        boolean hudDataShowSpeedLimit = false;
        // read hudData.countryIso3Code
        java.lang.String hudDataCurrentCountryIso3Code = null;
        // read hudData.strMapCenterCoord
        java.lang.String hudDataStrMapCenterCoord = null;
        // read hudData.currentAddress
        java.lang.String hudDataAddress = null;
        // read hudData.exitNumber
        java.lang.String hudDataExitNumber = null;
        // read hudData.mapRotation
        float hudDataMapRotation = 0;
        // read hudData.roadNumberCurrent
        java.lang.String hudDataRoadNumberCurrent = null;
        // read hudData.caseTopBar
        int hudDataCaseTopBar = 0;

        // read hudModeInfo.snappedToGps
        boolean hudModeInfoSnappedToGps = false;
        // read !hudModeInfo.snappedToGps
        boolean hudModeInfoSnappedToGpsHudModeInfoBottomInfoEnabled = false;
        // read hudModeInfo.modeMultiButton
        int hudModeInfoModeMultiButton = 0;
        // read hudModeInfo.zoomLevelViewVisibility
        int hudModeInfoZoomLevelViewVisibility = 0;
        // read hudModeInfo.caseTopRegion
        int hudModeInfoCaseTopRegion = 0;
        // read hudModeInfo.caseTopRegion != 1
        boolean hudModeInfoCaseTopRegionEtc = false;
        // read hudModeInfo.caseBottomRegion
        int hudModeInfoCaseBottomRegion = 0;
        // read hudModeInfo.caseBottomRegion == 0
        boolean hudModeInfoCaseBottomRegionInt0 = false;
        // read hudModeInfo.mode
        HudMode hudModeInfoMode = null;
        // read hudModeInfo.mode == HudMode.BROWSE
        boolean hudModeInfoModeHudModeBROWSE = false;
        // read hudModeInfo.mode == HudMode.BROWSE ? View.VISIBLE : View.INVISIBLE
        int hudModeInfoModeHudModeBROWSEViewVISIBLEViewINVISIBLE = 0;
        // read hudModeInfo.searchBarVisible
        boolean hudModeInfoSearchBarVisible = false;
        // read hudModeInfo.searchBarVisible ? View.VISIBLE : View.GONE
        int hudModeInfoSearchBarVisibilityViewVISIBLEViewGONE = 0;
        // read hudModeInfo.showSpeedometerAndSpeedLimit
        boolean hudModeInfoShowSpeedometerAndSpeedLimit = false;
        // read hudModeInfo.caseBottomRegion == 0 ? hudModeInfo.showSpeedometerAndSpeedLimit : false
        boolean speedButtonsShown = false;
        // read speedButtonsShown ? View.VISIBLE : View.GONE
        int speedButtonsVisibility = 0;
        // read hudModeInfo.caseTopRegion == 1 ? hudData.caseTopBar : 0
        int hudModeInfoCaseTopRegionEtcSwitchProxyTopBarDisplayedItemHudDataCaseTopBar = 0;

        // read countryData.globalCountryLoadingState
        int countryDataGlobalCountryLoadingState = 0;
        // read countryData.mapMode
        int countryDataMapMode = 0;
        // read countryData.globalCountryErrorMessage
        int countryDataGlobalCountryErrorMessage = 0;
        // read countryData.globalIso3Code
        java.lang.String countryDataGlobalIso3Code = null;

        // Entered when the SlideUpData object was replaced, one of its three property bits is set,
        // or everything was invalidated.
        if ((dirtyFlags & 0x4000000071L) != 0) {

                // With slideUpData null the height stays 0, so elnevia gets a translation of 0.
                // Example: a panelHeight of 300 gives translationY -300, lifting the view by the
                // panel's height.
                if ((dirtyFlags & 0x4000000041L) != 0) {
                        // A null slideUpData skips the getter but the negation below still runs,
                        // giving 0.
                        if (slideUpData != null) {
                            // read slideUpData.panelHeight
                            slideUpDataPanelHeight = slideUpData.getPanelHeight();
                        }

                        // read -slideUpData.panelHeight
                        slideUpDataPanelHeightSlideUpViewsTranslationY = -slideUpDataPanelHeight;
                }
                // Alpha comes from SlideUpData.convertAnchoredPercentToAlpha; with slideUpData
                // null the percent stays 0 and that 0 is still passed through the conversion.
                if ((dirtyFlags & 0x4000000011L) != 0) {
                        if (slideUpData != null) {
                            // read slideUpData.anchoredPercent
                            slideUpDataAnchoredPercent = slideUpData.getAnchoredPercent();
                        }

                        // read SlideUpData.convertAnchoredPercentToAlpha(slideUpData.anchoredPercent)
                        slideUpDataAnchoredPercentSlideUpViewsAlpha = SlideUpData.convertAnchoredPercentToAlpha(slideUpDataAnchoredPercent);
                }
                // Like the height above, the anchor height is negated so switchProxyBottomButtons
                // shifts up by it, e.g. 120 gives -120; a null slideUpData leaves 0.
                if ((dirtyFlags & 0x4000000021L) != 0) {
                        if (slideUpData != null) {
                            // read slideUpData.panelAnchorHeight
                            slideUpDataPanelAnchorHeight = slideUpData.getPanelAnchorHeight();
                        }

                        // read -slideUpData.panelAnchorHeight
                        slideUpDataPanelAnchorHeightBottomButtonsTranslationY = -slideUpDataPanelAnchorHeight;
                }
        }
        // The mask covers the object bit 0x2 and property bits 0x100 to 0x2000000 but not 0x80,
        // whose caseTopBar read happens later and only when the top region needs it.
        if ((dirtyFlags & 0x4003ffff02L) != 0) {

                // Each sub-block repeats the null test because it may run alone; when hudData is
                // null every value keeps its default of 0, false or null.
                if ((dirtyFlags & 0x4002000002L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.zoom
                            hudDataZoom = hudData.getZoom();
                        }
                }
                if ((dirtyFlags & 0x4000000202L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.roadNumber
                            hudDataRoadNumber = hudData.getRoadNumber();
                        }
                }
                // With a route the share-my-ride control becomes VISIBLE, otherwise GONE; a null
                // hudData counts as no route.
                if ((dirtyFlags & 0x4001000002L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.hasRoute
                            hudDataHasRoute = hudData.getHasRoute();
                        }
                // These bits above 0x4000000000 only record which branch was taken, in the local
                // copy; mDirtyFlags was already cleared, so they never persist between passes.
                if((dirtyFlags& 0x4001000002L) != 0) {
                    if(hudDataHasRoute) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }

                        // read hudData.hasRoute ? View.VISIBLE : View.GONE
                        hudDataShareMyRideVisibilityHudDataHasRouteViewVISIBLEViewGONE = ((hudDataHasRoute) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x4000100002L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.isSearch
                            hudDataIsSearch = hudData.getIsSearch();
                        }
                }
                // The limit text is a String array passed unchanged to speedLimitControl; null
                // when hudData is null.
                if ((dirtyFlags & 0x4000004002L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.speedLimitValueWithUnits
                            hudDataSpeedLimitValueWithUnits = hudData.getSpeedLimitValueWithUnits();
                        }
                }
                if ((dirtyFlags & 0x4000000402L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.routeNumberSchemeNextRoad
                            hudDataRouteNumberSchemeNextRoad = hudData.getRouteNumberSchemeNextRoad();
                        }
                }
                // isCharging and batteryLevel sit on separate bits, so a level change does not
                // resend the charging flag.
                if ((dirtyFlags & 0x4000020002L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.isCharging
                            hudDataBatteryCharged = hudData.getIsCharging();
                        }
                }
                if ((dirtyFlags & 0x4000040002L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.batteryLevel
                            hudDataBatteryLevel = hudData.getBatteryLevel();
                        }
                }
                // The current-road scheme goes to the bottom bar; the next-road scheme read above
                // goes to the motorway top bar.
                if ((dirtyFlags & 0x4000800002L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.routeNumberSchemeCurrentRoad
                            hudDataRoadNumberScheme = hudData.getRouteNumberSchemeCurrentRoad();
                        }
                }
                if ((dirtyFlags & 0x4000080002L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.strGpsAndMapCenterDistance
                            hudDataStrGpsAndMapCenterDistance = hudData.getStrGpsAndMapCenterDistance();
                        }
                }
                if ((dirtyFlags & 0x4000000802L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        // The speed is a String array passed as is to speedometerButton.
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.speed
                            hudDataSpeed = hudData.getSpeed();
                        }
                }
                if ((dirtyFlags & 0x4000002002L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.showSpeedLimit
                            hudDataShowSpeedLimit = hudData.getShowSpeedLimit();
                        }
                }
                if ((dirtyFlags & 0x4000001002L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.countryIso3Code
                            hudDataCurrentCountryIso3Code = hudData.getCountryIso3Code();
                        }
                }
                if ((dirtyFlags & 0x4000200002L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.strMapCenterCoord
                            hudDataStrMapCenterCoord = hudData.getStrMapCenterCoord();
                        }
                }
                if ((dirtyFlags & 0x4000010002L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.currentAddress
                            hudDataAddress = hudData.getCurrentAddress();
                        }
                }
                if ((dirtyFlags & 0x4000000102L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.exitNumber
                            hudDataExitNumber = hudData.getExitNumber();
                        }
                }
                if ((dirtyFlags & 0x4000008002L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.mapRotation
                            hudDataMapRotation = hudData.getMapRotation();
                        }
                }
                if ((dirtyFlags & 0x4000400002L) != 0) {

                        // read hudData != null
                        hudDataJavaLangObjectNull = (hudData) != (null);
                        if (hudDataJavaLangObjectNull) {
                            // read hudData.roadNumberCurrent
                            hudDataRoadNumberCurrent = hudData.getRoadNumberCurrent();
                        }
                }
        }

        // Its mask also holds HudData bits 0x2 and 0x80 because the top-bar item choice reads
        // hudData.caseTopBar.
        if ((dirtyFlags & 0x43fc000086L) != 0) {

                // Bottom bar info is enabled while the map is not snapped to GPS; a null
                // hudModeInfo reads as not snapped, so info is enabled.
                if ((dirtyFlags & 0x4100000004L) != 0) {
                        if(hudModeInfo != null) {
                            // read hudModeInfo.snappedToGps
                            hudModeInfoSnappedToGps = hudModeInfo.getSnappedToGps();
                        }

                        // read !hudModeInfo.snappedToGps
                        hudModeInfoSnappedToGpsHudModeInfoBottomInfoEnabled = !hudModeInfoSnappedToGps;
                }
                // The multi button mode is passed through without mapping; 0 when hudModeInfo is
                // null.
                if ((dirtyFlags & 0x4020000004L) != 0) {
                        if(hudModeInfo != null) {
                            // read hudModeInfo.modeMultiButton
                            hudModeInfoModeMultiButton = hudModeInfo.getModeMultiButton();
                        }
                }
                // The zoom view visibility is passed straight through; a null hudModeInfo gives 0,
                // which is View.VISIBLE.
                if ((dirtyFlags & 0x4200000004L) != 0) {
                        if(hudModeInfo != null) {
                            // read hudModeInfo.zoomLevelViewVisibility
                            hudModeInfoZoomLevelViewVisibility = hudModeInfo.getZoomLevelViewVisibility();
                        }
                }
                // Only caseTopRegion 1 lets HudData choose the top-bar item; any other value,
                // including 0 from a null hudModeInfo, pins it to item 0.
                if ((dirtyFlags & 0x4004000086L) != 0) {
                        if(hudModeInfo != null) {
                            // read hudModeInfo.caseTopRegion
                            hudModeInfoCaseTopRegion = hudModeInfo.getCaseTopRegion();
                        }

                        // read hudModeInfo.caseTopRegion != 1
                        hudModeInfoCaseTopRegionEtc = hudModeInfoCaseTopRegion != 1;
                // The else bit 0x800000000000 is what later allows hudData.caseTopBar to be read.
                if((dirtyFlags& 0x4004000086L) != 0) {
                    if(hudModeInfoCaseTopRegionEtc) {
                            dirtyFlags |= 0x1000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000000L;
                    }
                }
                }
                // Entered for a caseBottomRegion change (0x40000000), a
                // showSpeedometerAndSpeedLimit change (0x80000000) or a new object, because both
                // feed the speed-button visibility.
                if ((dirtyFlags & 0x40c0000004L) != 0) {
                        if(hudModeInfo != null) {
                            // read hudModeInfo.caseBottomRegion
                            hudModeInfoCaseBottomRegion = hudModeInfo.getCaseBottomRegion();
                        }

                        // read hudModeInfo.caseBottomRegion == 0
                        hudModeInfoCaseBottomRegionInt0 = hudModeInfoCaseBottomRegion == 0;
                // The bit 0x100000000000 set for region 0 later gates the
                // showSpeedometerAndSpeedLimit read.
                if((dirtyFlags& 0x40c0000004L) != 0) {
                    if(hudModeInfoCaseBottomRegionInt0) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
                }
                }
                // A null hudModeInfo yields a null mode, which is not BROWSE, so the ad container
                // becomes INVISIBLE rather than GONE and keeps its layout space.
                if ((dirtyFlags & 0x4010000004L) != 0) {
                        if(hudModeInfo != null) {
                            // read hudModeInfo.mode
                            hudModeInfoMode = hudModeInfo.getMode();
                        }

                        // read hudModeInfo.mode == HudMode.BROWSE
                        hudModeInfoModeHudModeBROWSE = (hudModeInfoMode) == (HudMode.BROWSE);
                if((dirtyFlags& 0x4010000004L) != 0) {
                    if(hudModeInfoModeHudModeBROWSE) {
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000000L;
                    }
                }

                        // read hudModeInfo.mode == HudMode.BROWSE ? View.VISIBLE : View.INVISIBLE
                        hudModeInfoModeHudModeBROWSEViewVISIBLEViewINVISIBLE = ((hudModeInfoModeHudModeBROWSE) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                // The search bar is VISIBLE only while searchBarVisible is true, otherwise GONE;
                // null hudModeInfo means GONE.
                if ((dirtyFlags & 0x4008000004L) != 0) {
                        if(hudModeInfo != null) {
                            // read hudModeInfo.searchBarVisible
                            hudModeInfoSearchBarVisible = hudModeInfo.getSearchBarVisible();
                        }
                if((dirtyFlags& 0x4008000004L) != 0) {
                    if(hudModeInfoSearchBarVisible) {
                            dirtyFlags |= 0x4000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000000L;
                    }
                }

                        // read hudModeInfo.searchBarVisible ? View.VISIBLE : View.GONE
                        hudModeInfoSearchBarVisibilityViewVISIBLEViewGONE = ((hudModeInfoSearchBarVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }

        // Each of the four getters runs only when its own bit, the object bit 0x8 or the all bit
        // is set; a null countryData leaves 0 or null.
        if ((dirtyFlags & 0x7c00000008L) != 0) {

                if ((dirtyFlags & 0x4800000008L) != 0) {
                        if(countryData != null) {
                            // read countryData.globalCountryLoadingState
                            countryDataGlobalCountryLoadingState = countryData.getGlobalCountryLoadingState();
                        }
                }
                if ((dirtyFlags & 0x6000000008L) != 0) {
                        if(countryData != null) {
                            // read countryData.mapMode
                            countryDataMapMode = countryData.getMapMode();
                        }
                }
                if ((dirtyFlags & 0x5000000008L) != 0) {
                        if(countryData != null) {
                            // read countryData.globalCountryErrorMessage
                            countryDataGlobalCountryErrorMessage = countryData.getGlobalCountryErrorMessage();
                        }
                }
                // The global country code goes to the bottom bar, separate from
                // hudData.countryIso3Code, which labels the speed limit.
                if ((dirtyFlags & 0x4400000008L) != 0) {
                        if(countryData != null) {
                            // read countryData.globalIso3Code
                            countryDataGlobalIso3Code = countryData.getGlobalIso3Code();
                        }
                }
        }
        // only needed when hudModeInfo.caseTopRegion == 1
        if ((dirtyFlags & 0x800000000000L) != 0) {
                // hudModeInfo, not hudData, decided this read is needed, so hudData may still be
                // null here, leaving caseTopBar at 0.
                if(hudData != null) {
                            // read hudData.caseTopBar
                            hudDataCaseTopBar = hudData.getCaseTopBar();
                        }
        }
        // only needed when hudModeInfo.caseBottomRegion == 0
        if ((dirtyFlags & 0x100000000000L) != 0) {
                // The gating bit is also set when hudModeInfo is null, because its region then
                // defaults to 0; the null check keeps the flag false in that case.
                if(hudModeInfo != null) {
                            // read hudModeInfo.showSpeedometerAndSpeedLimit
                            hudModeInfoShowSpeedometerAndSpeedLimit = hudModeInfo.getShowSpeedometerAndSpeedLimit();
                        }
        }

        // Region 0 with the flag true gives VISIBLE; region 0 with the flag false, or region 2
        // with any flag, gives GONE.
        if ((dirtyFlags & 0x40c0000004L) != 0) {

                // read hudModeInfo.caseBottomRegion == 0 ? hudModeInfo.showSpeedometerAndSpeedLimit : false
                speedButtonsShown = ((hudModeInfoCaseBottomRegionInt0) ? (hudModeInfoShowSpeedometerAndSpeedLimit) : (false));

                if((dirtyFlags& 0x40c0000004L) != 0) {
                    if(speedButtonsShown) {
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000000L;
                    }
                }

                // read speedButtonsShown ? View.VISIBLE : View.GONE
                speedButtonsVisibility = ((speedButtonsShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Example: caseTopRegion 1 with caseTopBar 3 displays item 3; caseTopRegion 2 displays
        // item 0 without looking at caseTopBar.
        if ((dirtyFlags & 0x4004000086L) != 0) {

                // read hudModeInfo.caseTopRegion == 1 ? hudData.caseTopBar : 0
                hudModeInfoCaseTopRegionEtcSwitchProxyTopBarDisplayedItemHudDataCaseTopBar = ((hudModeInfoCaseTopRegionEtc) ? (0) : (hudDataCaseTopBar));
        }
        // From here on each view setter repeats the mask of the value it uses, so a view is
        // touched only when one of its inputs or the all bit changed.
        if ((dirtyFlags & 0x4010000004L) != 0) {

            this.adViewContainer.setVisibility(hudModeInfoModeHudModeBROWSEViewVISIBLEViewINVISIBLE);
        }
        // The bottom bar takes most values from HudData, info enabled from HudModeInfo, and
        // country code, loading state, error and map mode from CountryData, each on its own mask.
        if ((dirtyFlags & 0x4000010002L) != 0) {

            this.bottomBar.setAddress(hudDataAddress);
        }
        if ((dirtyFlags & 0x4000020002L) != 0) {

            this.bottomBar.setBatteryCharged(hudDataBatteryCharged);
        }
        if ((dirtyFlags & 0x4000040002L) != 0) {

            this.bottomBar.setBatteryLevel(hudDataBatteryLevel);
        }
        if ((dirtyFlags & 0x4400000008L) != 0) {

            this.bottomBar.setCountryIso3Code(countryDataGlobalIso3Code);
        }
        if ((dirtyFlags & 0x4800000008L) != 0) {

            this.bottomBar.setCountryLoadingState(countryDataGlobalCountryLoadingState);
        }
        if ((dirtyFlags & 0x4000080002L) != 0) {

            this.bottomBar.setDistance(hudDataStrGpsAndMapCenterDistance);
        }
        if ((dirtyFlags & 0x5000000008L) != 0) {

            this.bottomBar.setErrorMessage(countryDataGlobalCountryErrorMessage);
        }
        if ((dirtyFlags & 0x4100000004L) != 0) {

            this.bottomBar.setInfoEnabled(hudModeInfoSnappedToGpsHudModeInfoBottomInfoEnabled);
        }
        // isSearch reaches only the bottom bar; search bar visibility comes from
        // hudModeInfo.searchBarVisible.
        if ((dirtyFlags & 0x4000100002L) != 0) {

            this.bottomBar.setIsSearch(hudDataIsSearch);
        }
        if ((dirtyFlags & 0x4000200002L) != 0) {

            this.bottomBar.setLocation(hudDataStrMapCenterCoord);
        }
        if ((dirtyFlags & 0x6000000008L) != 0) {

            this.bottomBar.setMapMode(countryDataMapMode);
        }
        if ((dirtyFlags & 0x4000400002L) != 0) {

            this.bottomBar.setRoadNumber(hudDataRoadNumberCurrent);
        }
        if ((dirtyFlags & 0x4000800002L) != 0) {

            this.bottomBar.setRoadNumberScheme(hudDataRoadNumberScheme);
        }
        if ((dirtyFlags & 0x4001000002L) != 0) {

            this.bottomBar.setShareMyRideVisibility(hudDataShareMyRideVisibilityHudDataHasRouteViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4000008002L) != 0) {

            this.compassButton.setArrowRotation(hudDataMapRotation);
        }
        // setAlpha and setTranslationY exist only from API level 11, so older devices skip this
        // and the two translation updates below.
        if ((dirtyFlags & 0x4000000011L) != 0) {

            if(getBuildSdkInt() >= 11) {
                this.elementsLayout.setAlpha(slideUpDataAnchoredPercentSlideUpViewsAlpha);
            }
        }
        if ((dirtyFlags & 0x4008000004L) != 0) {

            this.hudSearchBar.setVisibility(hudModeInfoSearchBarVisibilityViewVISIBLEViewGONE);
        }
        // The speed limit control gets country label, show flag and limit text from HudData, each
        // on its own bit, so one change resends one value.
        if ((dirtyFlags & 0x4000001002L) != 0) {

            this.speedLimitControl.setCountryLabel(hudDataCurrentCountryIso3Code);
        }
        if ((dirtyFlags & 0x4000002002L) != 0) {

            this.speedLimitControl.setShouldShow(hudDataShowSpeedLimit);
        }
        if ((dirtyFlags & 0x4000004002L) != 0) {

            this.speedLimitControl.setSpeedLimit(hudDataSpeedLimitValueWithUnits);
        }
        // The motorway top bar uses the next-road values, whereas the bottom bar above uses
        // roadNumberCurrent and the current-road scheme.
        if ((dirtyFlags & 0x4000000102L) != 0) {

            this.motorwayTopBar.setExitNumber(hudDataExitNumber);
        }
        if ((dirtyFlags & 0x4000000202L) != 0) {

            this.motorwayTopBar.setRouteNumber(hudDataRoadNumber);
        }
        if ((dirtyFlags & 0x4000000402L) != 0) {

            this.motorwayTopBar.setRouteNumberScheme(hudDataRouteNumberSchemeNextRoad);
        }
        // Receives the raw modeMultiButton integer read above.
        if ((dirtyFlags & 0x4020000004L) != 0) {

            this.multiButton.setButtonMode(hudModeInfoModeMultiButton);
        }
        // Uses the combined result of caseBottomRegion and showSpeedometerAndSpeedLimit computed
        // above.
        if ((dirtyFlags & 0x40c0000004L) != 0) {

            this.speedButtons.setVisibility(speedButtonsVisibility);
        }
        if ((dirtyFlags & 0x4000000802L) != 0) {

            this.speedometerButton.setSpeed(hudDataSpeed);
        }
        // Applies the negated anchor height; 0 when slideUpData is null, so the buttons stay in
        // place.
        if ((dirtyFlags & 0x4000000021L) != 0) {

            if(getBuildSdkInt() >= 11) {
                this.switchProxyBottomButtons.setTranslationY(slideUpDataPanelAnchorHeightBottomButtonsTranslationY);
            }
        }
        // Receives caseBottomRegion unchanged, on bit 0x40000000, 0x4 or the all bit only, not on
        // the showSpeedometerAndSpeedLimit bit.
        if ((dirtyFlags & 0x4040000004L) != 0) {

            this.switchProxyBottomButtons.setDisplayedItem(hudModeInfoCaseBottomRegion);
        }
        // Receives the value chosen above: 0 unless caseTopRegion is 1.
        if ((dirtyFlags & 0x4004000086L) != 0) {

            this.switchProxyTopBar.setDisplayedItem(hudModeInfoCaseTopRegionEtcSwitchProxyTopBarDisplayedItemHudDataCaseTopBar);
        }
        // Applies the negated panel height under the same API 11 guard as the alpha.
        if ((dirtyFlags & 0x4000000041L) != 0) {

            if(getBuildSdkInt() >= 11) {
                this.elnevia.setTranslationY(slideUpDataPanelHeightSlideUpViewsTranslationY);
            }
        }
        if ((dirtyFlags & 0x4200000004L) != 0) {

            this.zoomLevel.setVisibility(hudModeInfoZoomLevelViewVisibility);
        }
        // The zoom level defaults to 0 when hudData is null.
        if ((dirtyFlags & 0x4002000002L) != 0) {

            this.zoomLevel.setZoomLevel(hudDataZoom);
        }
        // A stub has a binding only after it has been inflated; each existing one is brought up to
        // date after this binding's own views, whatever bits were set in this pass.
        if (stubTutorialControl.getBinding() != null) {
            executeBindingsOn(stubTutorialControl.getBinding());
        }
        if (stubTutorialHud.getBinding() != null) {
            executeBindingsOn(stubTutorialHud.getBinding());
        }
        if (stubTutorialMenu.getBinding() != null) {
            executeBindingsOn(stubTutorialMenu.getBinding());
        }
        if (stubTutorialSlideAcross.getBinding() != null) {
            executeBindingsOn(stubTutorialSlideAcross.getBinding());
        }
        if (stubTutorialSlideUp.getBinding() != null) {
            executeBindingsOn(stubTutorialSlideUp.getBinding());
        }
        if (stubTutorialSpeedo.getBinding() != null) {
            executeBindingsOn(stubTutorialSpeedo.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
