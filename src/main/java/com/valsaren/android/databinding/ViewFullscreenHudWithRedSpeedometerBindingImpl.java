package com.valsaren.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valsaren.android.R;

/**
 * Binding for the red speedometer layout. No value is bound to a view, so executeBindings only
 * clears the dirty bits.
 */
public class ViewFullscreenHudWithRedSpeedometerBindingImpl extends ViewFullscreenHudWithRedSpeedometerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // camera_with_speedlimit has an id but no bound value. This entry places it at index 1 of
        // the bindings array.
        sViewsWithIds.put(R.id.camera_with_speedlimit, 1);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ViewFullscreenHudWithRedSpeedometerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: index 0 is the root container, 1 the camera view found by its id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ViewFullscreenHudWithRedSpeedometerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.valsaren.android.regular.fullscreen.CameraWithSpeedlimitView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. Only hasPendingBindings reads it.
                mDirtyFlags = 0x2L;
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
        // Stores the value only, since no view in this layout reads it.
        this.mHudData = HudData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHudData((com.valsaren.android.regular.fullscreen.FullscreenHudData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHudData(com.valsaren.android.regular.fullscreen.FullscreenHudData HudData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the bits is all a rebind does here, and it makes hasPendingBindings return
            // false.
            mDirtyFlags = 0;
        }
    }
}
