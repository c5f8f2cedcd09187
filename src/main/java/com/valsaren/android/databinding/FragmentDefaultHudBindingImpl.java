/*
 * Keeps the views of a map HUD layout in step with four observable models: slide-up panel
 * geometry, HUD readings, HUD mode and country data. Each setter registers its model in one of
 * four observer slots and marks a dirty bit. Later property changes arrive through onFieldChange,
 * which maps each slot and field id to its own bit in mDirtyFlags. executeBindings takes and
 * clears those bits, reads only the getters whose bits are set, derives visibilities and offsets,
 * pushes them into the views, and then rebinds any inflated tutorial stubs. Bit 0x1000000000, set
 * by invalidateAll, is part of every mask that guards a view update, so a full invalidation
 * reapplies every value.
 */
package com.valsaren.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.controllers.HudMode;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.base.map.country.CountryData;
import com.valsaren.android.regular.hud.SlideUpData;

import evtavo.ValsarenControl;

public class FragmentDefaultHudBindingImpl extends FragmentDefaultHudBinding  {

    /**
     * No included layouts are declared, so sIncludes stays null when passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots 15–38 of the bindings array. The private constructor reads each
        // view back by slot, so a slot changed here must also change in the matching cast there.
        sViewsWithIds = new android.util.SparseIntArray();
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
        // Slots 24, 25 and 35–38 hold ViewStubs. The private constructor wraps these in
        // ViewStubProxy instead of casting them to views.
        sViewsWithIds.put(R.id.stub_tutorial_hud, 35);
        sViewsWithIds.put(R.id.stub_tutorial_menu, 36);
        sViewsWithIds.put(R.id.stub_tutorial_control, 37);
        sViewsWithIds.put(R.id.stub_tutorial_speedo, 38);
    }
    /**
     * This view is not passed to the base constructor. It comes from slot 9 and receives the
     * speed-limit country label, value and show flag.
     */
    @NonNull
    private final com.rentanex.android.navmiiviews.views.speed_limit_control.SpeedLimitControl speedLimitControl;
    /**
     * Dirty bits. 0x1–0x8 mark a replaced model (slideUpData, hudData, hudModeInfo, countryData,
     * in setter order). 0x10–0x800000000 mark single property changes from onFieldChange, and
     * 0x1000000000 means rebind everything. The -1 start sets every bit, but the constructor's
     * invalidateAll overwrites it before any bind.
     */
    private long mDirtyFlags = -1L;

    /**
     * Asks mapBindings to fill a 39-slot array (slots 0–38) from the root, using sViewsWithIds for
     * slots 15–38, then hands the array to the private constructor.
     */
    public FragmentDefaultHudBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private FragmentDefaultHudBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observer slots; it matches slots 0–3, which the setters pass to
        // updateRegistration and onFieldChange switches on. The other arguments are views taken by
        // slot index in the order the base class expects.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[3]
            , (com.valsaren.android.regular.hud.bottom_bar.BottomBar) bindings[12]
            , (com.rentanex.android.navmiiviews.views.containers.PriorityViewBottomContainer) bindings[33]
            , (android.widget.FrameLayout) bindings[17]
            , (com.valsaren.android.regular.hud.buttons.CompassHudButton) bindings[11]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.valsaren.android.regular.hud.HudSearchBarView) bindings[4]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[0]
            , (com.valsaren.android.regular.hud.buttons.SimpleHudButton) bindings[19]
            , (com.valsaren.android.regular.hud.buttons.SimpleHudButton) bindings[20]
            , (com.valsaren.android.regular.hud.navigation_info.motorway.MotorwayTopNavigationBarView) bindings[5]
            , (com.valsaren.android.regular.hud.buttons.MultiHudButton) bindings[6]
            , (com.valsaren.android.regular.hud.navigation_info.regular.RegularTopNavigationBarView) bindings[16]
            , (com.valsaren.android.regular.hud.buttons.SimpleHudButton) bindings[21]
            , (com.valsaren.android.regular.share_my_ride.ShareMyRidePanel) bindings[15]
            , (com.valsaren.components.slideup.SlideUp) bindings[32]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[8]
            , (com.valsaren.android.regular.hud.buttons.Speedometer) bindings[10]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[37])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[35])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[36])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[25])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[24])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[38])
            , (com.valsaren.android.base.hud.HudSwitcher) bindings[7]
            , (com.valsaren.android.base.hud.HudSwitcher) bindings[2]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.ImageButton) bindings[31]
            , (android.widget.ImageButton) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.FrameLayout) bindings[34]
            , (com.valsaren.android.regular.hud.poi_info.content_elements.base.ElneViaRedPoiView) bindings[13]
            , (com.valsaren.android.regular.hud.buttons.ZoomHudButtons) bindings[22]
            , (com.valsaren.android.base.hud.ZoomLevelView) bindings[14]
            );
        // Each view that executeBindings writes to has its tag reset to null once captured; views
        // reached only by id keep their tags.
        this.adViewContainer.setTag(null);
        this.bottomBar.setTag(null);
        this.compassButton.setTag(null);
        this.elementsLayout.setTag(null);
        this.hudSearchBar.setTag(null);
        this.mainLayout.setTag(null);
        // Slot 9 is not among the base-class arguments, so this class casts and stores it itself
        // before clearing its tag.
        this.speedLimitControl = (com.rentanex.android.navmiiviews.views.speed_limit_control.SpeedLimitControl) bindings[9];
        this.speedLimitControl.setTag(null);
        this.motorwayTopBar.setTag(null);
        this.multiButton.setTag(null);
        this.speedButtons.setTag(null);
        this.speedometerButton.setTag(null);
        // Registers this binding as owner of each stub proxy. executeBindings later rebinds only
        // the proxies whose getBinding is non-null, that is, stubs already inflated.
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
        // Tags the root with this binding. invalidateAll then marks everything dirty, so the first
        // pass sets every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits are dropped. That loses nothing,
                // because 0x1000000000 alone passes every view-update mask in executeBindings.
                mDirtyFlags = 0x1000000000L;
        }
        // Schedules executeBindings instead of running it now; several calls before the pass runs
        // lead to one bind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-rebind bit left by construction, means a bind pass
            // is still owed. The tutorial stubs' own bindings are not consulted here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a variable by numeric id to its typed setter. The ids match those each setter
     * passes to notifyPropertyChanged (103, 42, 43, 13). A value of the wrong type for a known id
     * fails at the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (103 == variableId) {
            setSlideUpData((com.valsaren.android.regular.hud.SlideUpData) variable);
        }
        else if (42 == variableId) {
            setHudData((com.valsaren.android.base.hud.controllers.HudData) variable);
        }
        else if (43 == variableId) {
            setHudModeInfo((com.valsaren.android.base.hud.controllers.HudModeInfo) variable);
        }
        else if (13 == variableId) {
            setCountryData((com.valsaren.android.base.map.country.CountryData) variable);
        }
        else {
            // Unknown ids change nothing and return false, so a caller setting variables
            // generically can tell this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSlideUpData(@Nullable com.valsaren.android.regular.hud.SlideUpData SlideUpData) {
        // Moves the observer in slot 0 from the previous SlideUpData to this one, so its later
        // property changes reach onFieldChange with localFieldId 0. Marking 0x1 is enough to
        // refresh every slide-up value, because every slideUpData mask in executeBindings includes
        // it.
        updateRegistration(0, SlideUpData);
        this.mSlideUpData = SlideUpData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the change under the same id setVariable uses for this model, then requests a
        // bind pass.
        notifyPropertyChanged(103);
        super.requestRebind();
    }
    @Override
    public void setHudData(@Nullable com.valsaren.android.base.hud.controllers.HudData HudData) {
        // Slot 1 and bit 0x2 for HudData. Every hudData mask includes 0x2, so a new object
        // re-reads all its getters on the next pass. A null object makes them fall back to null, 0
        // or false.
        updateRegistration(1, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setHudModeInfo(@Nullable com.valsaren.android.base.hud.controllers.HudModeInfo HudModeInfo) {
        // Slot 2 and bit 0x4. A null HudModeInfo yields a null mode, so the ad container goes
        // GONE. It also gives caseTopRegion 0, so the top switcher shows item 0, and false flags,
        // so the speed buttons go GONE.
        updateRegistration(2, HudModeInfo);
        this.mHudModeInfo = HudModeInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setCountryData(@Nullable com.valsaren.android.base.map.country.CountryData CountryData) {
        // Slot 3 and bit 0x8. With a null CountryData the bottom bar receives 0 for its states,
        // map mode and error message, and a null ISO code.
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
        // localFieldId is the slot given to updateRegistration. Returning true tells the base
        // class a rebind is needed; false means the change doesn't matter to this layout.
        switch (localFieldId) {
            case 0 :
                return onChangeSlideUpData((com.valsaren.android.regular.hud.SlideUpData) object, fieldId);
            case 1 :
                return onChangeHudData((com.valsaren.android.base.hud.controllers.HudData) object, fieldId);
            case 2 :
                return onChangeHudModeInfo((com.valsaren.android.base.hud.controllers.HudModeInfo) object, fieldId);
            case 3 :
                return onChangeCountryData((com.valsaren.android.base.map.country.CountryData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSlideUpData(com.valsaren.android.regular.hud.SlideUpData SlideUpData, int fieldId) {
        // Field id 0 signals that the whole object changed, so it marks the same bit as
        // setSlideUpData. The other ids each mark one bit: 3 → 0x10 for the alpha, 76 → 0x20 for
        // the anchor-height offset, 77 → 0x40 for the panel-height offset, matching the masks that
        // read them in executeBindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 76) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // Field ids this layout doesn't read return false, so no bind is scheduled for them.
        return false;
    }
    /**
     * Each handled field id gets its own bit, from 0x80 up to 0x800000, and executeBindings
     * re-reads a getter only when its bit or 0x2 is set. Example: fieldId 70 sets 0x8000, which
     * passes mask 0x1000008002, so only getMapRotation is re-read and only the compass arrow
     * updates.
     */
    private boolean onChangeHudData(com.valsaren.android.base.hud.controllers.HudData HudData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 81) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 85) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 111) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 98) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 106) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 70) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 114) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 115) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 82) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 127) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bits 0x1000000 to 0x80000000 cover HudModeInfo fields, and some of them feed more than one
     * view. Example: fieldId 89 sets 0x2000000, so the next pass re-reads searchBarVisible. That
     * updates both the search bar's visibility and the top switcher's priority item.
     */
    private boolean onChangeHudModeInfo(com.valsaren.android.base.hud.controllers.HudModeInfo HudModeInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        else if (fieldId == 100) {
            // 0x20000000 appears only in the speed-buttons mask 0x1030000004, together with the
            // caseBottomRegion bit 0x10000000, so a change to either one recomputes the combined
            // visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        else if (fieldId == 128) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bits 0x100000000 to 0x800000000 cover CountryData fields, and each one feeds a single
     * bottom-bar setter.
     */
    private boolean onChangeCountryData(com.valsaren.android.base.map.country.CountryData CountryData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the same lock the setters use. A change arriving mid-pass then
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each model is read once into a local, so a setter running during the pass can't swap the
        // object between two getter calls.
        SlideUpData slideUpData = mSlideUpData;
        HudData hudData = mHudData;
        HudModeInfo hudModeInfo = mHudModeInfo;
        CountryData countryData = mCountryData;
        // Each value starts at a neutral default. A value whose mask isn't hit keeps that default,
        // but its view setter is skipped under the same or a narrower mask, so defaults are not
        // pushed by accident.
        int elneviaTranslationY = 0;
        float elementsLayoutAlpha = 0.0f;
        int switchProxyBottomButtonsTranslationY = 0;
        float hudDataZoom = 0.0f;
        java.lang.String hudDataRoadNumber = null;
        int shareMyRideVisibility = 0;
        boolean hudDataIsSearch = false;
        java.lang.String[] hudDataSpeedLimitValueWithUnits = null;
        ValsarenControl.RouteNumberScheme hudDataRouteNumberSchemeNextRoad = null;
        ValsarenControl.RouteNumberScheme hudDataRouteNumberSchemeCurrentRoad = null;
        java.lang.String hudDataStrGpsAndMapCenterDistance = null;
        java.lang.String[] hudDataSpeed = null;
        boolean hudDataShowSpeedLimit = false;
        java.lang.String hudDataCountryIso3Code = null;
        java.lang.String hudDataStrMapCenterCoord = null;
        java.lang.String hudDataCurrentAddress = null;
        java.lang.String hudDataExitNumber = null;
        float hudDataMapRotation = 0.0f;
        java.lang.String hudDataRoadNumberCurrent = null;
        boolean notSnappedToGps = false;
        int hudModeInfoModeMultiButton = 0;
        int hudModeInfoZoomLevelViewVisibility = 0;
        boolean caseTopRegionNotOne = false;
        int hudModeInfoCaseBottomRegion = 0;
        boolean caseBottomRegionZero = false;
        int adViewContainerVisibility = 0;
        boolean hudModeInfoSearchBarVisible = false;
        int hudSearchBarVisibility = 0;
        int countryDataGlobalCountryLoadingState = 0;
        int countryDataMapMode = 0;
        int countryDataGlobalCountryErrorMessage = 0;
        java.lang.String countryDataGlobalIso3Code = null;
        int hudDataCaseTopBar = 0;
        boolean showSpeedometerAndSpeedLimit = false;
        int speedButtonsVisibility = 0;

        // Slide-up block, entered for a new SlideUpData (0x1), any of its three property bits, or
        // a full rebind.
        if ((dirtyFlags & 0x1000000071L) != 0) {

                // The offset is the panel height negated. A panelHeight of 240 gives translationY
                // -240, moving elnevia up by the panel's height; a null SlideUpData gives 0 and
                // leaves it in place.
                if (((dirtyFlags & 0x1000000041L) != 0)) {

                        // read -slideUpData.panelHeight
                        elneviaTranslationY = 0 - ((slideUpData != null) ? slideUpData.getPanelHeight() : 0);
                }
                // The anchored percent becomes elementsLayout's alpha through
                // SlideUpData.convertAnchoredPercentToAlpha; a null SlideUpData passes 0f.
                if (((dirtyFlags & 0x1000000011L) != 0)) {

                        // read slideUpData.anchoredPercent
                        elementsLayoutAlpha = SlideUpData.convertAnchoredPercentToAlpha((slideUpData != null) ? slideUpData.getAnchoredPercent() : 0f);
                }
                // Same negation as the elnevia offset, applied to the anchor height.
                if (((dirtyFlags & 0x1000000021L) != 0)) {

                        // read -slideUpData.panelAnchorHeight
                        switchProxyBottomButtonsTranslationY = 0 - ((slideUpData != null) ? slideUpData.getPanelAnchorHeight() : 0);
                }
        }
        // HudData block. Bit 0x2 re-reads all of these getters, while each single field bit
        // re-reads only its own.
        if ((dirtyFlags & 0x1000ffff02L) != 0) {

                if (((dirtyFlags & 0x1000800002L) != 0)) {

                        // read hudData.zoom
                        hudDataZoom = (hudData != null) ? hudData.getZoom() : 0f;
                }
                // roadNumber and routeNumberSchemeNextRoad go to the motorway top bar, while
                // roadNumberCurrent and routeNumberSchemeCurrentRoad go to the bottom bar.
                if (((dirtyFlags & 0x1000000202L) != 0)) {

                        // read hudData.roadNumber
                        hudDataRoadNumber = (hudData != null) ? hudData.getRoadNumber() : null;
                }
                // hasRoute is read only to choose the share-my-ride visibility: true gives
                // VISIBLE, and false or a null HudData gives GONE.
                if (((dirtyFlags & 0x1000400002L) != 0)) {

                        // read hudData.hasRoute
                        boolean hudDataHasRoute = (hudData != null) ? hudData.getHasRoute() : false;
                    // Branch bits OR'd into the local dirtyFlags stay local and are never stored
                    // back into mDirtyFlags.
                    if((dirtyFlags & 0x1000400002L) != 0) {
                        if(hudDataHasRoute) {
                                dirtyFlags |= 0x4000000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000000L;
                        }
                    }


                        // read hudData.hasRoute ? View.VISIBLE : View.GONE
                        shareMyRideVisibility = ((hudDataHasRoute) ? (View.VISIBLE) : (View.GONE));
                }
                if (((dirtyFlags & 0x1000040002L) != 0)) {

                        // read hudData.isSearch
                        hudDataIsSearch = (hudData != null) ? hudData.getIsSearch() : false;
                }
                // The speed-limit value and the speed are String arrays handed unchanged to the
                // speed-limit control and the speedometer.
                if (((dirtyFlags & 0x1000001002L) != 0)) {

                        // read hudData.speedLimitValueWithUnits
                        hudDataSpeedLimitValueWithUnits = (hudData != null) ? hudData.getSpeedLimitValueWithUnits() : null;
                }
                if (((dirtyFlags & 0x1000000402L) != 0)) {

                        // read hudData.routeNumberSchemeNextRoad
                        hudDataRouteNumberSchemeNextRoad = (hudData != null) ? hudData.getRouteNumberSchemeNextRoad() : null;
                }
                if (((dirtyFlags & 0x1000200002L) != 0)) {

                        // read hudData.routeNumberSchemeCurrentRoad
                        hudDataRouteNumberSchemeCurrentRoad = (hudData != null) ? hudData.getRouteNumberSchemeCurrentRoad() : null;
                }
                if (((dirtyFlags & 0x1000020002L) != 0)) {

                        // read hudData.strGpsAndMapCenterDistance
                        hudDataStrGpsAndMapCenterDistance = (hudData != null) ? hudData.getStrGpsAndMapCenterDistance() : null;
                }
                if (((dirtyFlags & 0x1000004002L) != 0)) {

                        // read hudData.speed
                        hudDataSpeed = (hudData != null) ? hudData.getSpeed() : null;
                }
                if (((dirtyFlags & 0x1000002002L) != 0)) {

                        // read hudData.showSpeedLimit
                        hudDataShowSpeedLimit = (hudData != null) ? hudData.getShowSpeedLimit() : false;
                }
                if (((dirtyFlags & 0x1000000802L) != 0)) {

                        // read hudData.countryIso3Code
                        hudDataCountryIso3Code = (hudData != null) ? hudData.getCountryIso3Code() : null;
                }
                if (((dirtyFlags & 0x1000080002L) != 0)) {

                        // read hudData.strMapCenterCoord
                        hudDataStrMapCenterCoord = (hudData != null) ? hudData.getStrMapCenterCoord() : null;
                }
                if (((dirtyFlags & 0x1000010002L) != 0)) {

                        // read hudData.currentAddress
                        hudDataCurrentAddress = (hudData != null) ? hudData.getCurrentAddress() : null;
                }
                if (((dirtyFlags & 0x1000000102L) != 0)) {

                        // read hudData.exitNumber
                        hudDataExitNumber = (hudData != null) ? hudData.getExitNumber() : null;
                }
                if (((dirtyFlags & 0x1000008002L) != 0)) {

                        // read hudData.mapRotation
                        hudDataMapRotation = (hudData != null) ? hudData.getMapRotation() : 0.0f;
                }
                if (((dirtyFlags & 0x1000100002L) != 0)) {

                        // read hudData.roadNumberCurrent
                        hudDataRoadNumberCurrent = (hudData != null) ? hudData.getRoadNumberCurrent() : null;
                }
        }
        // HudModeInfo block. Its mask also includes 0x2 and 0x80, because the top-bar choice below
        // combines caseTopRegion from hudModeInfo with caseTopBar from hudData.
        if ((dirtyFlags & 0x10ff000086L) != 0) {

                // Inverted so the bottom bar's info is enabled only while the map is not snapped
                // to GPS. A null HudModeInfo counts as not snapped, so info is enabled.
                if (((dirtyFlags & 0x1040000004L) != 0)) {

                        // read !hudModeInfo.snappedToGps
                        notSnappedToGps = !((hudModeInfo != null) ? hudModeInfo.getSnappedToGps() : false);
                }
                if (((dirtyFlags & 0x1008000004L) != 0)) {

                        // read hudModeInfo.modeMultiButton
                        hudModeInfoModeMultiButton = (hudModeInfo != null) ? hudModeInfo.getModeMultiButton() : 0;
                }
                if (((dirtyFlags & 0x1080000004L) != 0)) {

                        // read hudModeInfo.zoomLevelViewVisibility
                        hudModeInfoZoomLevelViewVisibility = (hudModeInfo != null) ? hudModeInfo.getZoomLevelViewVisibility() : 0;
                }
                // Only caseTopRegion 1 sets branch bit 0x200000000000, which allows
                // hudData.caseTopBar to be read further down. Any other value, including 0 from a
                // null HudModeInfo, sets 0x400000000000 instead.
                if (((dirtyFlags & 0x1001000086L) != 0)) {

                        // read hudModeInfo.caseTopRegion != 1
                        caseTopRegionNotOne = ((hudModeInfo != null) ? hudModeInfo.getCaseTopRegion() : 0) != 1;
                    if((dirtyFlags & 0x1001000086L) != 0) {
                        if(caseTopRegionNotOne) {
                                dirtyFlags |= 0x400000000000L;
                        }
                        else {
                                dirtyFlags |= 0x200000000000L;
                        }
                    }
                }
                // caseBottomRegion is kept both as the bottom switcher's displayed item and as the
                // test for region 0. Only the zero case sets 0x100000000000, which gates the later
                // read of showSpeedometerAndSpeedLimit.
                if (((dirtyFlags & 0x1030000004L) != 0)) {

                        // read hudModeInfo.caseBottomRegion
                        hudModeInfoCaseBottomRegion = (hudModeInfo != null) ? hudModeInfo.getCaseBottomRegion() : 0;
                        // read hudModeInfo.caseBottomRegion == 0
                        caseBottomRegionZero = hudModeInfoCaseBottomRegion == 0;
                    if((dirtyFlags & 0x1030000004L) != 0) {
                        if(caseBottomRegionZero) {
                                dirtyFlags |= 0x100000000000L;
                        }
                        else {
                                dirtyFlags |= 0x80000000000L;
                        }
                    }
                }
                // The ad container is VISIBLE only in HudMode.BROWSE; any other mode, or a null
                // mode, gives GONE.
                if (((dirtyFlags & 0x1004000004L) != 0)) {

                        // read hudModeInfo.mode
                        HudMode hudModeInfoMode = (hudModeInfo != null) ? hudModeInfo.getMode() : null;
                        // read hudModeInfo.mode == HudMode.BROWSE
                        boolean hudModeInfoModeBrowse = hudModeInfoMode == HudMode.BROWSE;
                    if((dirtyFlags & 0x1004000004L) != 0) {
                        if(hudModeInfoModeBrowse) {
                                dirtyFlags |= 0x10000000000L;
                        }
                        else {
                                dirtyFlags |= 0x8000000000L;
                        }
                    }


                        // read hudModeInfo.mode == HudMode.BROWSE ? View.VISIBLE : View.GONE
                        adViewContainerVisibility = ((hudModeInfoModeBrowse) ? (View.VISIBLE) : (View.GONE));
                }
                // One flag drives two views: the search bar's visibility and the top switcher's
                // priority item.
                if (((dirtyFlags & 0x1002000004L) != 0)) {

                        // read hudModeInfo.searchBarVisible
                        hudModeInfoSearchBarVisible = (hudModeInfo != null) ? hudModeInfo.getSearchBarVisible() : false;
                    if((dirtyFlags & 0x1002000004L) != 0) {
                        if(hudModeInfoSearchBarVisible) {
                                dirtyFlags |= 0x1000000000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000000000L;
                        }
                    }


                        // read hudModeInfo.searchBarVisible ? View.VISIBLE : View.GONE
                        hudSearchBarVisibility = ((hudModeInfoSearchBarVisible) ? (View.VISIBLE) : (View.GONE));
                }
        }
        // CountryData block; each value read here is passed unchanged to a bottom-bar setter.
        if ((dirtyFlags & 0x1f00000008L) != 0) {

                if (((dirtyFlags & 0x1200000008L) != 0)) {

                        // read countryData.globalCountryLoadingState
                        countryDataGlobalCountryLoadingState = (countryData != null) ? countryData.getGlobalCountryLoadingState() : 0;
                }
                if (((dirtyFlags & 0x1800000008L) != 0)) {

                        // read countryData.mapMode
                        countryDataMapMode = (countryData != null) ? countryData.getMapMode() : 0;
                }
                if (((dirtyFlags & 0x1400000008L) != 0)) {

                        // read countryData.globalCountryErrorMessage
                        countryDataGlobalCountryErrorMessage = (countryData != null) ? countryData.getGlobalCountryErrorMessage() : 0;
                }
                if (((dirtyFlags & 0x1100000008L) != 0)) {

                        // read countryData.globalIso3Code
                        countryDataGlobalIso3Code = (countryData != null) ? countryData.getGlobalIso3Code() : null;
                }
        }
                // hudData.caseTopBar is only needed while hudModeInfo.caseTopRegion == 1
                if ((dirtyFlags & 0x200000000000L) != 0) {

                        // read hudData.caseTopBar
                        hudDataCaseTopBar = (hudData != null) ? hudData.getCaseTopBar() : 0;
                }
                // hudModeInfo.showSpeedometerAndSpeedLimit is only needed while hudModeInfo.caseBottomRegion == 0
                if ((dirtyFlags & 0x100000000000L) != 0) {

                        // read hudModeInfo.showSpeedometerAndSpeedLimit
                        showSpeedometerAndSpeedLimit = (hudModeInfo != null) ? hudModeInfo.getShowSpeedometerAndSpeedLimit() : false;
                }
                // Combines the two bottom-region reads, so the speed buttons show only when
                // caseBottomRegion is 0 and showSpeedometerAndSpeedLimit is true. Example: region
                // 0 with the flag true gives VISIBLE. Region 2 forces false and gives GONE,
                // without the flag being read.
                if (((dirtyFlags & 0x1030000004L) != 0)) {

                        // read caseBottomRegionZero ? showSpeedometerAndSpeedLimit : false
                        if (!caseBottomRegionZero) {
                                showSpeedometerAndSpeedLimit = false;
                        }
                    if((dirtyFlags & 0x1030000004L) != 0) {
                        if(showSpeedometerAndSpeedLimit) {
                                dirtyFlags |= 0x40000000000L;
                        }
                        else {
                                dirtyFlags |= 0x20000000000L;
                        }
                    }


                        // read showSpeedometerAndSpeedLimit ? View.VISIBLE : View.GONE
                        speedButtonsVisibility = ((showSpeedometerAndSpeedLimit) ? (View.VISIBLE) : (View.GONE));
                }
        // read hudModeInfo.caseTopRegion == 1 ? hudData.caseTopBar : 0
        if ((dirtyFlags & 0x1001000086L) == 0 || caseTopRegionNotOne) {
                // Example: caseTopRegion 1 with caseTopBar 3 shows item 3 in the top switcher,
                // while caseTopRegion 2 shows item 0 whatever caseTopBar holds.
                hudDataCaseTopBar = 0;
        }

        // From here each view setter runs under the mask that produced its value, so a pass
        // touches only views whose inputs changed.
        if ((dirtyFlags & 0x1004000004L) != 0) {
                this.adViewContainer.setVisibility(adViewContainerVisibility);
        }
        // The bottom bar takes values from HudData, HudModeInfo and CountryData, and each of its
        // setters fires on its own bits.
        if ((dirtyFlags & 0x1000010002L) != 0) {
                this.bottomBar.setAddress(hudDataCurrentAddress);
        }
        if ((dirtyFlags & 0x1100000008L) != 0) {
                this.bottomBar.setCountryIso3Code(countryDataGlobalIso3Code);
        }
        if ((dirtyFlags & 0x1200000008L) != 0) {
                this.bottomBar.setCountryLoadingState(countryDataGlobalCountryLoadingState);
        }
        if ((dirtyFlags & 0x1000020002L) != 0) {
                this.bottomBar.setDistance(hudDataStrGpsAndMapCenterDistance);
        }
        if ((dirtyFlags & 0x1400000008L) != 0) {
                this.bottomBar.setErrorMessage(countryDataGlobalCountryErrorMessage);
        }
        if ((dirtyFlags & 0x1040000004L) != 0) {
                this.bottomBar.setInfoEnabled(notSnappedToGps);
        }
        if ((dirtyFlags & 0x1000040002L) != 0) {
                this.bottomBar.setIsSearch(hudDataIsSearch);
        }
        if ((dirtyFlags & 0x1000080002L) != 0) {
                this.bottomBar.setLocation(hudDataStrMapCenterCoord);
        }
        if ((dirtyFlags & 0x1800000008L) != 0) {
                this.bottomBar.setMapMode(countryDataMapMode);
        }
        if ((dirtyFlags & 0x1000100002L) != 0) {
                this.bottomBar.setRoadNumber(hudDataRoadNumberCurrent);
        }
        if ((dirtyFlags & 0x1000200002L) != 0) {
                this.bottomBar.setRoadNumberScheme(hudDataRouteNumberSchemeCurrentRoad);
        }
        if ((dirtyFlags & 0x1000400002L) != 0) {
                this.bottomBar.setShareMyRideVisibility(shareMyRideVisibility);
        }
        if ((dirtyFlags & 0x1000008002L) != 0) {
                this.compassButton.setArrowRotation(hudDataMapRotation);
        }
        if ((dirtyFlags & 0x1000000011L) != 0) {
            // setAlpha and setTranslationY exist only from API 11, so on older builds these views
            // keep their current alpha and offset.
            if(getBuildSdkInt() >= 11) {

                // api target 11

                this.elementsLayout.setAlpha(elementsLayoutAlpha);
            }
        }
        // The search bar and the top switcher's priority item change together, both under the
        // searchBarVisible bit 0x2000000.
        if ((dirtyFlags & 0x1002000004L) != 0) {
                this.hudSearchBar.setVisibility(hudSearchBarVisibility);
                this.switchProxyTopBar.setPriorityItemVisibility(hudModeInfoSearchBarVisible);
        }
        if ((dirtyFlags & 0x1000000802L) != 0) {
                this.speedLimitControl.setCountryLabel(hudDataCountryIso3Code);
        }
        if ((dirtyFlags & 0x1000001002L) != 0) {
                this.speedLimitControl.setSpeedLimit(hudDataSpeedLimitValueWithUnits);
        }
        if ((dirtyFlags & 0x1000002002L) != 0) {
                this.speedLimitControl.setShouldShow(hudDataShowSpeedLimit);
        }
        if ((dirtyFlags & 0x1000000102L) != 0) {
                this.motorwayTopBar.setExitNumber(hudDataExitNumber);
        }
        if ((dirtyFlags & 0x1000000202L) != 0) {
                this.motorwayTopBar.setRouteNumber(hudDataRoadNumber);
        }
        if ((dirtyFlags & 0x1000000402L) != 0) {
                this.motorwayTopBar.setRouteNumberScheme(hudDataRouteNumberSchemeNextRoad);
        }
        if ((dirtyFlags & 0x1008000004L) != 0) {
                this.multiButton.setButtonMode(hudModeInfoModeMultiButton);
        }
        if ((dirtyFlags & 0x1030000004L) != 0) {
                this.speedButtons.setVisibility(speedButtonsVisibility);
        }
        if ((dirtyFlags & 0x1000004002L) != 0) {
                this.speedometerButton.setSpeed(hudDataSpeed);
        }
        if ((dirtyFlags & 0x1000000021L) != 0) {
            if(getBuildSdkInt() >= 11) {

                // api target 11

                this.switchProxyBottomButtons.setTranslationY(switchProxyBottomButtonsTranslationY);
            }
        }
        // The bottom switcher shows the raw caseBottomRegion index. Its mask omits 0x20000000, so
        // a change to showSpeedometerAndSpeedLimit alone leaves the displayed item unchanged.
        if ((dirtyFlags & 0x1010000004L) != 0) {
                this.switchProxyBottomButtons.setDisplayedItem(hudModeInfoCaseBottomRegion);
        }
        if ((dirtyFlags & 0x1001000086L) != 0) {
                // Receives either hudData.caseTopBar or 0, as resolved above; a change to hudData
                // (0x2), caseTopBar (0x80) or caseTopRegion (0x1000000) reapplies it.
                this.switchProxyTopBar.setDisplayedItem(hudDataCaseTopBar);
        }
        // Only the full-rebind bit reaches this. The low-priority item is set to 0 on the first
        // pass and after each invalidateAll, never on ordinary property changes.
        if ((dirtyFlags & 0x1000000000L) != 0) {
                this.switchProxyTopBar.setLowPriorityItem(0);
        }
        if ((dirtyFlags & 0x1000000041L) != 0) {
            if(getBuildSdkInt() >= 11) {

                // api target 11

                this.elnevia.setTranslationY(elneviaTranslationY);
            }
        }
        // zoomLevelViewVisibility is applied as read, so HudModeInfo must supply a valid View
        // visibility constant; a null HudModeInfo gives 0, which is VISIBLE.
        if ((dirtyFlags & 0x1080000004L) != 0) {
                this.zoomLevel.setVisibility(hudModeInfoZoomLevelViewVisibility);
        }
        if ((dirtyFlags & 0x1000800002L) != 0) {
                this.zoomLevel.setZoomLevel(hudDataZoom);
        }
        // Tutorial stubs are rebound on every pass regardless of dirty bits, but only once
        // inflated; a stub without a binding yet is skipped.
        if (this.stubTutorialControl.getBinding() != null) {
                executeBindingsOn(this.stubTutorialControl.getBinding());
        }
        if (this.stubTutorialHud.getBinding() != null) {
                executeBindingsOn(this.stubTutorialHud.getBinding());
        }
        if (this.stubTutorialMenu.getBinding() != null) {
                executeBindingsOn(this.stubTutorialMenu.getBinding());
        }
        if (this.stubTutorialSlideAcross.getBinding() != null) {
                executeBindingsOn(this.stubTutorialSlideAcross.getBinding());
        }
        if (this.stubTutorialSlideUp.getBinding() != null) {
                executeBindingsOn(this.stubTutorialSlideUp.getBinding());
        }
        if (this.stubTutorialSpeedo.getBinding() != null) {
                executeBindingsOn(this.stubTutorialSpeedo.getBinding());
        }
    }
}
