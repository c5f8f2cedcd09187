/*
 * Pushes FullscreenHudData values into the speed limit control warning layout: a speed limit
 * control view, its frame and a warning image. setHudData registers the data object as observable
 * field 0 and sets bit 0x1, and later property changes arrive through onFieldChange, which sets
 * one bit per property. executeBindings takes and clears the bits under the lock, then reads and
 * applies only the properties whose masks match. Bit 0x20, set by invalidateAll, is in every mask
 * and forces a full refresh.
 */
package com.valsaren.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ViewFullscreenHudSpeedlimitControlWarningBindingImpl extends ViewFullscreenHudSpeedlimitControlWarningBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 so all bits are set until the constructor's invalidateAll replaces it with
     * 0x20. Every read and write of it happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final com.rentanex.android.navmiiviews.views.speed_limit_control.SpeedLimitControl mboundView1;

    public ViewFullscreenHudSpeedlimitControlWarningBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 is the size of the bindings array: index 0 is the frame, 1 the speed limit control, 2
        // the warning image, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewFullscreenHudSpeedlimitControlWarningBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView1 = (com.rentanex.android.navmiiviews.views.speed_limit_control.SpeedLimitControl) bindings[1];
        this.mboundView1.setTag(null);
        this.speedlimitControlLayout.setTag(null);
        this.warningImage.setTag(null);
        setRootTag(root);
        // Queues the first binding pass, so the views get a value even if setHudData is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id leaves the binding unchanged and returns false.
        if (42 == variableId) {
            setHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHudData(@Nullable com.valsaren.android.regular.fullscreen.FullscreenHudData HudData) {
        // Moves the change listener from the previous data object to the new one; a null argument
        // only removes it.
        updateRegistration(0, HudData);
        this.mHudData = HudData;
        synchronized(this) {
            // Bit 0x1 is in every mask in executeBindings, so a new data object refreshes all four
            // view properties.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) object, fieldId);
        }
        return false;
    }

    // Each observed property of hudData sets its own dirty bit.
    private boolean onChangeHudData(com.valsaren.android.regular.fullscreen.FullscreenHudData HudData, int fieldId) {
        // Field id 0 reports that the whole object changed, so it sets the same bit as setHudData.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 99) {
            // Example: field id 99 sets 0x2, which only mask 0x23 contains, so only the speed
            // limit layout visibility is read and set again.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 111) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 102) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a change made during this pass
        // sets fresh bits for the next pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String countryCodeHudDataGetCountryIso3Code = null;
        boolean hudDataShowSpeedlimit = false;
        java.lang.String[] hudDataSpeedLimitValueWithUnits = null;
        boolean hudDataShowWarning = false;
        // Read once, so every getter in this pass uses the same object.
        com.valsaren.android.regular.fullscreen.FullscreenHudData hudData = mHudData;

        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x25L) != 0) {
                // With a null hudData each local keeps its default: null label and speed limit,
                // and false for both visibility flags.
                if (hudData != null) {
                    countryCodeHudDataGetCountryIso3Code = hudData.getCountryIso3Code();
                }
            }
            if ((dirtyFlags & 0x23L) != 0) {
                if (hudData != null) {
                    hudDataShowSpeedlimit = hudData.getShowSpeedlimit();
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                if (hudData != null) {
                    hudDataSpeedLimitValueWithUnits = hudData.getSpeedLimitValueWithUnits();
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {
                if (hudData != null) {
                    hudDataShowWarning = hudData.getShowWarning();
                }
            }
        }
        // Each write uses the same mask as its read, so a view property is set exactly when its
        // value was read. Example: dirtyFlags 0x8 matches only 0x29, so only setSpeedLimit runs.
        if ((dirtyFlags & 0x25L) != 0) {
            this.mboundView1.setCountryLabel(countryCodeHudDataGetCountryIso3Code);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.mboundView1.setSpeedLimit(hudDataSpeedLimitValueWithUnits);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            com.valsaren.android.base.common.BindingAdapters.setLayoutVisibility(this.speedlimitControlLayout, hudDataShowSpeedlimit);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            com.valsaren.android.base.common.BindingAdapters.setLayoutVisibility(this.warningImage, hudDataShowWarning);
        }
    }
}
