/*
 * Copies values from three observable HUD models (mode info, country data, HUD data) into the
 * in-car HUD views, and refreshes only the views whose inputs changed. Setters and property-change
 * callbacks each set bits in a shared dirty mask under a lock, then ask for a rebind.
 * executeBindings later takes and clears that mask, reads only the getters whose bits are set, and
 * calls each view setter only when its mask matches. Bit 0x8000000 belongs to every mask, so
 * invalidateAll makes the next pass rewrite every view. A fourth model is stored but none of its
 * data is read.
 */
package com.valsaren.android.databinding;

import android.util.Pair;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rentanex.android.navmiiviews.views.containers.PriorityViewBottomContainer;
import com.rentanex.android.navmiiviews.views.speed_limit_control.SpeedLimitControl;
import com.rentanex.android.navmiiviews.views.warnings.ui.WarningCollisionBaseView;
import com.rentanex.android.navmiiviews.views.warnings.ui.WarningLeavingLaneBaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.HudSwitcher;
import com.valsaren.android.base.hud.ZoomLevelView;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.base.hud.controllers.HudMode;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.base.map.country.CountryData;
import com.valsaren.android.in_car.hud.common.BottomCurrentStreetView;
import com.valsaren.android.in_car.hud.common.CountryInfoPanel;
import com.valsaren.android.in_car.hud.common.OkPanel;
import com.valsaren.android.in_car.hud.common.RegularTopNextRoadView;
import com.valsaren.android.in_car.hud.common.TopInfoPanel;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoPanel;
import com.valsaren.android.regular.hud.SlideUpData;
import com.valsaren.android.regular.hud.buttons.CompassHudButton;
import com.valsaren.android.regular.hud.buttons.Speedometer;

import evtavo.ValsarenControl;

/**
 * Holds two bound views, slots 2 and 4, as its own private fields. Every other located view is
 * passed to the superclass constructor.
 */
public class FragmentInCarHudBindingImpl extends FragmentInCarHudBinding {

    /**
     * Null means this layout has no included sub-layouts for mapBindings to bind.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no bound values to slots 13 to 28 of the bindings array, so
     * mapBindings can place them by id. Slots 0 to 12 hold the views that executeBindings writes
     * to.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main, 13);
        sViewsWithIds.put(R.id.left_buttons_container, 14);
        sViewsWithIds.put(R.id.share_my_ride_button, 15);
        sViewsWithIds.put(R.id.map_report_button, 16);
        sViewsWithIds.put(R.id.test_button, 17);
        sViewsWithIds.put(R.id.top_info_container, 18);
        sViewsWithIds.put(R.id.linearLayout2, 19);
        sViewsWithIds.put(R.id.zoom_in, 20);
        sViewsWithIds.put(R.id.zoom_out, 21);
        sViewsWithIds.put(R.id.menu_button, 22);
        sViewsWithIds.put(R.id.address_info_container, 23);
        sViewsWithIds.put(R.id.ok_panel, 24);
        sViewsWithIds.put(R.id.bottom_container, 25);
        sViewsWithIds.put(R.id.speed_buttons, 26);
        sViewsWithIds.put(R.id.warning_leaving_lane, 27);
        sViewsWithIds.put(R.id.warning_collision, 28);
    }

    /**
     * Starts at -1, with every bit set, so hasPendingBindings is true until the first pass. Low
     * bits: 0x1, 0x2, 0x4 and 0x8 mark whole-object changes for local ids 0 to 3. Bits 0x10 to
     * 0x100 are mode-info properties, 0x200 to 0x1000 are country properties, 0x2000 to 0x4000000
     * are HUD data properties, and 0x8000000 forces a full rebind. Higher bits are set only inside
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    /**
     * Gets its displayed flag, distance text and location text from executeBindings.
     */
    private final TopInfoPanel topInfoPanel;
    /**
     * Gets a displayed-item index (0, 1 or 2) worked out from the info type and the map mode.
     */
    private final HudSwitcher hudSwitcher;

    /**
     * mapBindings walks the root view and fills an array of 29 slots, which the private
     * constructor then casts into typed views.
     */
    public FragmentInCarHudBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private FragmentInCarHudBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable local fields, ids 0 to 3, that updateRegistration and
        // onFieldChange use.
        super(bindingComponent, root, 4
                , (BottomCurrentStreetView) bindings[5]
                , (FrameLayout) bindings[23]
                , (PriorityViewBottomContainer) bindings[25]
                , (CompassHudButton) bindings[11]
                , (CountryInfoPanel) bindings[6]
                , (LinearLayout) bindings[14]
                , (HudInfoPanel) bindings[7]
                , (LinearLayout) bindings[19]
                , (RelativeLayout) bindings[13]
                , (FrameLayout) bindings[0]
                , (ImageButton) bindings[16]
                , (ImageButton) bindings[22]
                , (OkPanel) bindings[24]
                , (RegularTopNextRoadView) bindings[1]
                , (ImageButton) bindings[15]
                , (ImageButton) bindings[3]
                , (LinearLayout) bindings[26]
                , (SpeedLimitControl) bindings[9]
                , (Speedometer) bindings[10]
                , (HudSwitcher) bindings[8]
                , (ImageButton) bindings[17]
                , (FrameLayout) bindings[18]
                , (WarningCollisionBaseView) bindings[28]
                , (WarningLeavingLaneBaseView) bindings[27]
                , (ImageButton) bindings[20]
                , (ZoomLevelView) bindings[12]
                , (ImageButton) bindings[21]
        );
        // Clears the tags of the slot 0 to 12 views after mapBindings has already found them in
        // the layout.
        this.addressInfo.setTag(null);
        this.compassButton.setTag(null);
        this.countryInfoPanel.setTag(null);
        this.leftPanel.setTag(null);
        this.mainLayout.setTag(null);
        // Final fields must be assigned here, so slots 2 and 4 are cast and stored before their
        // tags are cleared.
        this.topInfoPanel = (TopInfoPanel) bindings[2];
        this.topInfoPanel.setTag(null);
        this.hudSwitcher = (HudSwitcher) bindings[4];
        this.hudSwitcher.setTag(null);
        this.regularTopNextRoad.setTag(null);
        this.snappedToGpsButton.setTag(null);
        this.speedLimitButton.setTag(null);
        this.speedometerButton.setTag(null);
        this.switchProxyBottomButtons.setTag(null);
        this.zoomLevel.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view.
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first pass never meets an unset
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8000000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (43 == variableId) {
            setHudModeInfo((HudModeInfo) variable);
        } else if (13 == variableId) {
            setCountryData((CountryData) variable);
        } else if (103 == variableId) {
            setSlideUpData((SlideUpData) variable);
        } else if (42 == variableId) {
            setHudData((HudData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHudModeInfo(HudModeInfo HudModeInfo) {
        // Listens to the new object under local id 0 and drops the listener on any earlier object,
        // so its property changes arrive in onFieldChange case 0.
        updateRegistration(0, HudModeInfo);
        this.mHudModeInfo = HudModeInfo;
        synchronized (this) {
            // 0x1 is part of every mode-info mask, so replacing the object re-reads all of its
            // values.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    public void setCountryData(CountryData CountryData) {
        // Local id 1 and dirty bit 0x2 are used for the same purpose as in setHudModeInfo. Because
        // 0x2 is also in the switcher mask, a new country object can change the displayed item.
        updateRegistration(1, CountryData);
        this.mCountryData = CountryData;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setSlideUpData(SlideUpData SlideUpData) {
        this.mSlideUpData = SlideUpData;
    }

    @Override
    public void setHudData(HudData HudData) {
        // Local id 3 and dirty bit 0x8 are used. Bit 0x8 is in every HUD-data mask, so a new
        // object refreshes the address, speed, zoom and compass views.
        updateRegistration(3, HudData);
        this.mHudData = HudData;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHudModeInfo((HudModeInfo) object, fieldId);
            case 1:
                return onChangeCountryData((CountryData) object, fieldId);
            case 2:
                return onChangeSlideUpData((SlideUpData) object, fieldId);
            case 3:
                return onChangeHudData((HudData) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 means the whole object changed. Every other known property id maps to its own
     * bit, and unknown ids return false, so they trigger no rebind. For example, a mode change
     * (71) sets 0x10, which only the masks 0x8000031 and 0x8000011 test, so only the top panel,
     * the next-road view and the snapped-to-GPS button are refreshed.
     */
    private boolean onChangeHudModeInfo(HudModeInfo HudModeInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 71) {
            // mode
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 52) {
            // infoType
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 61) {
            // leftBarTag
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 10) {
            // caseBottomRegion
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 128) {
            // zoomLevelViewVisibility
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Maps country properties to bits 0x200 to 0x1000. For example, a map-mode change (69) sets
     * 0x200, which appears in 0x8000223, so the switcher index is worked out again even though no
     * mode-info value changed.
     */
    private boolean onChangeCountryData(CountryData CountryData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 69) {
            // mapMode
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 32) {
            // globalCountryAndStateIso3Code
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 35) {
            // globalCountryLoadingState
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 33) {
            // globalCountryErrorMessage
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Accepts only the whole-object change id 0 and sets bit 0x4.
     */
    private boolean onChangeSlideUpData(SlideUpData SlideUpData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each HUD property has its own bit, so one change touches one view. For example, a speed
     * change (106) sets 0x1000000, and only the mask 0x9000008 around the speedometer setter
     * matches it.
     */
    private boolean onChangeHudData(HudData HudData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 74) {
            // nextAddress
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 81) {
            // roadNumber
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 85) {
            // routeNumberSchemeNextRoad
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 114) {
            // strGpsAndMapCenterDistance
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == 115) {
            // strMapCenterCoord
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        } else if (fieldId == 16) {
            // currentAddress
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        } else if (fieldId == 82) {
            // roadNumberCurrent
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        } else if (fieldId == 84) {
            // routeNumberSchemeCurrentRoad
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        } else if (fieldId == 14) {
            // countryIso3Code
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        } else if (fieldId == 111) {
            // speedLimitValueWithUnits
            synchronized (this) {
                mDirtyFlags |= 0x400000L;
            }
            return true;
        } else if (fieldId == 98) {
            // showSpeedLimit
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        } else if (fieldId == 106) {
            // speed
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        } else if (fieldId == 70) {
            // mapRotation
            synchronized (this) {
                mDirtyFlags |= 0x2000000L;
            }
            return true;
        } else if (fieldId == 127) {
            // zoom
            synchronized (this) {
                mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Clearing inside the lock means a change that arrives after this snapshot sets fresh bits
        // and gets a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each model is read once, so every value in this pass comes from the same object.
        HudModeInfo hudModeInfo = mHudModeInfo;
        CountryData countryData = mCountryData;
        HudData hudData = mHudData;

        HudInfoType infoType;
        boolean isPoi;
        int zoomLevelViewVisibility;
        String verticalSlidePanelTag;
        boolean isNotBrowse;
        int nextRoadVisibility;
        int snappedToGpsVisibility;
        int caseBottomRegion;
        // The mask also holds the country bits 0x2 and 0x200, because the switcher index below
        // depends on both the info type and the map mode.
        if ((dirtyFlags & 0x80003f3L) != 0) {
            if ((dirtyFlags & 0x8000223L) != 0) {
                if (hudModeInfo != null) {
                    infoType = hudModeInfo.getInfoType();
                } else {
                    infoType = null;
                }
                // A null mode-info object gives a null info type, so isPoi is false.
                isPoi = infoType == HudInfoType.Poi;
                if ((dirtyFlags & 0x8000223L) != 0) {
                    // Records the branch taken: 0x400000000 (not POI) later allows the
                    // route-overview check that the switcher needs.
                    dirtyFlags |= isPoi ? 0x800000000L : 0x400000000L;
                }
            } else {
                infoType = null;
                isPoi = false;
            }
            // With a null mode-info object the value stays 0, which equals View.VISIBLE.
            zoomLevelViewVisibility = (dirtyFlags & 0x8000101L) != 0 && hudModeInfo != null
                    ? hudModeInfo.getZoomLevelViewVisibility() : 0;
            verticalSlidePanelTag = (dirtyFlags & 0x8000041L) != 0 && hudModeInfo != null
                    ? hudModeInfo.getLeftBarTag() : null;
            if ((dirtyFlags & 0x8000081L) != 0 && hudModeInfo != null) {
                caseBottomRegion = hudModeInfo.getCaseBottomRegion();
            } else {
                caseBottomRegion = 0;
            }
            if ((dirtyFlags & 0x8000031L) != 0) {
                HudMode mode;
                if (hudModeInfo != null) {
                    mode = hudModeInfo.getMode();
                } else {
                    mode = null;
                }
                // A null mode counts as not browsing, so the top info panel stays hidden until a
                // mode is set.
                isNotBrowse = mode != HudMode.BROWSE;
                if ((dirtyFlags & 0x8000031L) != 0) {
                    // 0x10000000 marks the browsing case. The route-overview check tests it,
                    // because the top panel's visibility depends on that result only while
                    // browsing.
                    dirtyFlags |= isNotBrowse ? 0x20000000L : 0x10000000L;
                }
                if ((dirtyFlags & 0x8000011L) != 0) {
                    boolean isNavigation = mode == HudMode.NAVIGATION;
                    boolean isBrowse = mode == HudMode.BROWSE;
                    if ((dirtyFlags & 0x8000011L) != 0) {
                        dirtyFlags |= isNavigation ? 0x2000000000L : 0x1000000000L;
                    }
                    if ((dirtyFlags & 0x8000011L) != 0) {
                        dirtyFlags |= isBrowse ? 0x200000000L : 0x100000000L;
                    }
                    // NAVIGATION shows the next-road view and hides the snapped-to-GPS button.
                    // BROWSE does the reverse, and any other or null mode hides both.
                    nextRoadVisibility = isNavigation ? View.VISIBLE : View.GONE;
                    snappedToGpsVisibility = isBrowse ? View.VISIBLE : View.GONE;
                } else {
                    nextRoadVisibility = 0;
                    snappedToGpsVisibility = 0;
                }
            } else {
                nextRoadVisibility = 0;
                snappedToGpsVisibility = 0;
                isNotBrowse = false;
            }
        } else {
            verticalSlidePanelTag = null;
            infoType = null;
            zoomLevelViewVisibility = 0;
            isPoi = false;
            nextRoadVisibility = 0;
            snappedToGpsVisibility = 0;
            caseBottomRegion = 0;
            isNotBrowse = false;
        }

        int globalCountryLoadingState;
        int globalCountryErrorMessage;
        Pair<String, String> globalCountryAndStateIso3Code;
        // The country values fall back to 0 or null when the object is null or their own bit is
        // clear. The view setters use the same masks, so these defaults reach a view only when the
        // object itself was replaced with null.
        if ((dirtyFlags & 0x8001c02L) != 0) {
            if ((dirtyFlags & 0x8000802L) != 0 && countryData != null) {
                globalCountryLoadingState = countryData.getGlobalCountryLoadingState();
            } else {
                globalCountryLoadingState = 0;
            }
            if ((dirtyFlags & 0x8001002L) != 0 && countryData != null) {
                globalCountryErrorMessage = countryData.getGlobalCountryErrorMessage();
            } else {
                globalCountryErrorMessage = 0;
            }
            if ((dirtyFlags & 0x8000402L) != 0 && countryData != null) {
                globalCountryAndStateIso3Code = countryData.getGlobalCountryAndStateIso3Code();
            } else {
                globalCountryAndStateIso3Code = null;
            }
        } else {
            globalCountryAndStateIso3Code = null;
            globalCountryLoadingState = 0;
            globalCountryErrorMessage = 0;
        }

        boolean showSpeedLimit;
        String countryIso3Code;
        float zoom;
        String roadNumber;
        String strMapCenterCoord;
        String currentAddress;
        String[] speedLimitValueWithUnits;
        String nextAddress;
        ValsarenControl.RouteNumberScheme routeNumberSchemeNextRoad;
        float mapRotation;
        ValsarenControl.RouteNumberScheme routeNumberSchemeCurrentRoad;
        String strGpsAndMapCenterDistance;
        String roadNumberCurrent;
        String[] speed;
        // Each getter runs only when its own property bit, the whole-object bit 0x8 or the force
        // bit is set. For example, a roadNumber change (0x4000) fetches only roadNumber, and every
        // other value keeps a default that no setter below will use.
        if ((dirtyFlags & 0xfffe008L) != 0) {
            if ((dirtyFlags & 0x8200008L) != 0 && hudData != null) {
                countryIso3Code = hudData.getCountryIso3Code();
            } else {
                countryIso3Code = null;
            }
            if ((dirtyFlags & 0xc000008L) != 0 && hudData != null) {
                zoom = hudData.getZoom();
            } else {
                zoom = 0f;
            }
            if ((dirtyFlags & 0x8004008L) != 0 && hudData != null) {
                roadNumber = hudData.getRoadNumber();
            } else {
                roadNumber = null;
            }
            if ((dirtyFlags & 0x8020008L) != 0 && hudData != null) {
                strMapCenterCoord = hudData.getStrMapCenterCoord();
            } else {
                strMapCenterCoord = null;
            }
            if ((dirtyFlags & 0x8040008L) != 0 && hudData != null) {
                currentAddress = hudData.getCurrentAddress();
            } else {
                currentAddress = null;
            }
            if ((dirtyFlags & 0x8400008L) != 0 && hudData != null) {
                speedLimitValueWithUnits = hudData.getSpeedLimitValueWithUnits();
            } else {
                speedLimitValueWithUnits = null;
            }
            if ((dirtyFlags & 0x8002008L) != 0 && hudData != null) {
                nextAddress = hudData.getNextAddress();
            } else {
                nextAddress = null;
            }
            if ((dirtyFlags & 0x8008008L) != 0 && hudData != null) {
                routeNumberSchemeNextRoad = hudData.getRouteNumberSchemeNextRoad();
            } else {
                routeNumberSchemeNextRoad = null;
            }
            if ((dirtyFlags & 0xa000008L) != 0 && hudData != null) {
                mapRotation = hudData.getMapRotation();
            } else {
                mapRotation = 0f;
            }
            if ((dirtyFlags & 0x8100008L) != 0 && hudData != null) {
                routeNumberSchemeCurrentRoad = hudData.getRouteNumberSchemeCurrentRoad();
            } else {
                routeNumberSchemeCurrentRoad = null;
            }
            if ((dirtyFlags & 0x8010008L) != 0 && hudData != null) {
                strGpsAndMapCenterDistance = hudData.getStrGpsAndMapCenterDistance();
            } else {
                strGpsAndMapCenterDistance = null;
            }
            if ((dirtyFlags & 0x8080008L) != 0 && hudData != null) {
                roadNumberCurrent = hudData.getRoadNumberCurrent();
            } else {
                roadNumberCurrent = null;
            }
            if ((dirtyFlags & 0x9000008L) != 0 && hudData != null) {
                speed = hudData.getSpeed();
            } else {
                speed = null;
            }
            if ((dirtyFlags & 0x8800008L) != 0 && hudData != null) {
                showSpeedLimit = hudData.getShowSpeedLimit();
            } else {
                showSpeedLimit = false;
            }
        } else {
            currentAddress = null;
            routeNumberSchemeCurrentRoad = null;
            roadNumberCurrent = null;
            strGpsAndMapCenterDistance = null;
            strMapCenterCoord = null;
            nextAddress = null;
            roadNumber = null;
            routeNumberSchemeNextRoad = null;
            countryIso3Code = null;
            speedLimitValueWithUnits = null;
            speed = null;
            showSpeedLimit = false;
            mapRotation = 0f;
            zoom = 0f;
        }

        // infoType == HudInfoType.RouteOverview, only read when one of its dependents needs it
        boolean isRouteOverview;
        // Reads the info type again from the object, because the local copy is set only when the
        // switcher group is dirty. It is checked only in the not-POI or browsing branches, where a
        // caller needs it.
        if ((dirtyFlags & 0x410000000L) != 0
                && (hudModeInfo != null ? hudModeInfo.getInfoType() : infoType) == HudInfoType.RouteOverview) {
            isRouteOverview = true;
        } else {
            isRouteOverview = false;
        }

        // top info panel is shown only while browsing outside of route overview
        boolean topInfoDisplayed = (dirtyFlags & 0x8000031L) != 0 ? !(isNotBrowse || isRouteOverview) : false;

        boolean isPoiOrRouteOverview;
        // POI short-circuits to true. Otherwise the route-overview result decides, and
        // 0x4000000000 marks the case where the map mode must choose the item.
        if ((dirtyFlags & 0x8000223L) != 0) {
            isPoiOrRouteOverview = isPoi ? true : isRouteOverview;
            if ((dirtyFlags & 0x8000223L) != 0) {
                if (isPoiOrRouteOverview) {
                    dirtyFlags |= 0x8000000000L;
                } else {
                    dirtyFlags |= 0x4000000000L;
                }
            }
        } else {
            isPoiOrRouteOverview = false;
        }

        // countryData.mapMode == 0 ? 1 : 0
        int countryMapModeItem = 1;
        // Read only when the info type is neither POI nor route overview. A null country object
        // counts as map mode 0 and gives item 1.
        if ((dirtyFlags & 0x4000000000L) != 0) {
            if ((countryData != null ? countryData.getMapMode() : 0) != 0) {
                countryMapModeItem = 0;
            }
            if ((dirtyFlags & 0x4000000000L) != 0) {
                dirtyFlags |= countryMapModeItem != 0 ? 0x80000000L : 0x40000000L;
            }
        } else {
            // This 0 never reaches the switcher: when the map-mode branch is skipped,
            // isPoiOrRouteOverview is true and item 2 is chosen.
            countryMapModeItem = 0;
        }

        // Worked cases: Poi or RouteOverview gives 2, any other type with map mode 0 gives 1, and
        // a nonzero map mode gives 0.
        int displayedItem = (dirtyFlags & 0x8000223L) != 0 ? (isPoiOrRouteOverview ? 2 : countryMapModeItem) : 0;

        // Every setter below is guarded by the exact mask used to compute its value, so an
        // untouched view keeps its current state, and the force bit makes the first pass write
        // them all.
        if ((dirtyFlags & 0x8040008L) != 0) {
            this.addressInfo.setRouteCurrentStreet(currentAddress);
        }
        if ((dirtyFlags & 0x8080008L) != 0) {
            this.addressInfo.setRouteNumber(roadNumberCurrent);
        }
        if ((dirtyFlags & 0x8100008L) != 0) {
            this.addressInfo.setRouteNumberScheme(routeNumberSchemeCurrentRoad);
        }
        if ((dirtyFlags & 0xa000008L) != 0) {
            this.compassButton.setArrowRotation(mapRotation);
        }
        if ((dirtyFlags & 0x8000402L) != 0) {
            this.countryInfoPanel.setCountryAndStateIso3Code(globalCountryAndStateIso3Code);
        }
        if ((dirtyFlags & 0x8000802L) != 0) {
            this.countryInfoPanel.setCountryLoadingState(globalCountryLoadingState);
        }
        if ((dirtyFlags & 0x8001002L) != 0) {
            this.countryInfoPanel.setErrorMessage(globalCountryErrorMessage);
        }
        if ((dirtyFlags & 0x8000041L) != 0) {
            // A null mode-info object passes a null tag here.
            this.leftPanel.setAdapterFromPoolByTag(verticalSlidePanelTag);
        }
        if ((dirtyFlags & 0x8000031L) != 0) {
            // True only when the mode is BROWSE and the info type is not RouteOverview.
            this.topInfoPanel.setDisplayed(topInfoDisplayed);
        }
        if ((dirtyFlags & 0x8010008L) != 0) {
            this.topInfoPanel.setDistance(strGpsAndMapCenterDistance);
        }
        if ((dirtyFlags & 0x8020008L) != 0) {
            this.topInfoPanel.setLocation(strMapCenterCoord);
        }
        if ((dirtyFlags & 0x8000223L) != 0) {
            // Refreshed when the mode-info object, country object, info type or map mode changes.
            this.hudSwitcher.setDisplayedItem(displayedItem);
        }
        if ((dirtyFlags & 0x8002008L) != 0) {
            this.regularTopNextRoad.setAddressVisibility(nextAddress);
        }
        if ((dirtyFlags & 0x8004008L) != 0) {
            this.regularTopNextRoad.setRouteNumber(roadNumber);
        }
        if ((dirtyFlags & 0x8008008L) != 0) {
            this.regularTopNextRoad.setRouteNumberScheme(routeNumberSchemeNextRoad);
        }
        if ((dirtyFlags & 0x8000011L) != 0) {
            // Both visibilities are written together because both come only from the mode.
            this.regularTopNextRoad.setViewVisibility(nextRoadVisibility);
            this.snappedToGpsButton.setVisibility(snappedToGpsVisibility);
        }
        if ((dirtyFlags & 0x8200008L) != 0) {
            this.speedLimitButton.setCountryLabel(countryIso3Code);
        }
        if ((dirtyFlags & 0x8400008L) != 0) {
            this.speedLimitButton.setSpeedLimit(speedLimitValueWithUnits);
        }
        if ((dirtyFlags & 0x8800008L) != 0) {
            this.speedLimitButton.setShouldShow(showSpeedLimit);
        }
        if ((dirtyFlags & 0x9000008L) != 0) {
            this.speedometerButton.setSpeed(speed);
        }
        if ((dirtyFlags & 0x8000081L) != 0) {
            // The bottom-region value goes straight through as the index, with 0 when the
            // mode-info object is null.
            this.switchProxyBottomButtons.setDisplayedItem(caseBottomRegion);
        }
        if ((dirtyFlags & 0xc000008L) != 0) {
            // Also covers a null HUD data object, where zoom falls back to 0f.
            this.zoomLevel.setZoomLevel(zoom);
        }
        if ((dirtyFlags & 0x8000101L) != 0) {
            // Visibility and zoom value have separate masks, so a visibility change does not
            // re-send the zoom level.
            this.zoomLevel.setVisibility(zoomLevelViewVisibility);
        }
    }
}
