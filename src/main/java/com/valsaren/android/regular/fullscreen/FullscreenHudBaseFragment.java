/*
 * Base class for fullscreen HUD fragments that show either live route data, a demo animation, or a
 * blurred buying panel over paid content. onCreate takes the shared HudData from the container
 * fragment, and onCreateView registers this fragment as a store listener while the product list is
 * not ready; the listener is removed in onDestroyView. isBought asks the store whether the
 * subclass's pay tag matches an installed product. animate() runs a SpeedometerAnimator kept in a
 * static field shared by all instances, which counts a distance down over four seconds and
 * rewrites a clone of the HudData on each frame. The hash code stored in the animator lets
 * onDestroy cancel it only from the fragment that started it.
 */
package com.valsaren.android.regular.fullscreen;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.inappstore.InAppStoreActivity;
import com.valsaren.android.base.inappstore.controllers.InAppStorePageType;
import com.valsaren.android.regular.fullscreen.dialogs.BlurDrawable;
import com.valsaren.android.regular.fullscreen.dialogs.BuyingPanel;
import com.valsaren.components.units.UnitsFormatter;
import com.valsaren.components.units.UnitsFormatterProvider;
import com.valsaren.components.units.ValueWithUnits;

import mivono.android.navigationsystem.inappstore.InAppStoreEventListener;
import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.InstallationError;
import mivono.android.navigationsystem.inappstore.InstallationProgress;
import mivono.android.navigationsystem.inappstore.InstallationStatus;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductType;
import mivono.android.navigationsystem.inappstore.PurchaseError;

/**
 * Subclasses supply the layout id, the pay tag, how data is bound, the default state and how
 * components react to the buying panel.
 */
public abstract class FullscreenHudBaseFragment extends Fragment implements BuyingPanel.BuyingPanelListener, InAppStoreEventListener {
    /**
     * Static, so at most one demo animation exists at a time across all fragment instances.
     */
    protected static SpeedometerAnimator speedometerAnimator;

    protected FullscreenHudData mHudData;
    /**
     * The copy that the animator mutates, so the live mHudData is never changed by the demo.
     */
    protected FullscreenHudData animatedHudData;
    protected View buyingPanel;
    protected View blurPanel;
    protected View buyingDialog;
    /**
     * Shown as the demo speed during the first half of the countdown; it stays 0 unless a subclass
     * sets it.
     */
    protected int maxSpeedForSpeedometer = 0;

    protected InAppStoreManager appStoreManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // While the activity is restarting, instance retention and the data lookup are skipped, so
        // mHudData stays null.
        if (isRestarting()) {
            return;
        }

        setRetainInstance(true);
        // The cast assumes the fragment with this id is a FullscreenHudContainerFragment; if no
        // fragment is found, the next line throws a NullPointerException.
        FullscreenHudContainerFragment parentFragment = (FullscreenHudContainerFragment) getParentFragmentManager().findFragmentById(R.id.fullscreen_hud_basic_fragment);
        mHudData = parentFragment.getHudData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        appStoreManager = getAppStoreManager();
        // Registers only while the product list is missing or still being prepared; onDestroyView
        // removes the listener.
        if (!appStoreManager.isProductListPrepared() || appStoreManager.isProductListPreparationInProgress()) {
            appStoreManager.addInAppStoreEventListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (appStoreManager != null) {
            appStoreManager.removeInAppStoreEventListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the fragment whose hash code started the shared animator cancels and clears it, so
        // destroying another instance leaves a running demo alone.
        if (speedometerAnimator != null && speedometerAnimator.getFragmentHashCode() == hashCode()) {
            speedometerAnimator.cancelAnimate();
            speedometerAnimator = null;
        }

        ValsarenApplication.getRefWatcher(getActivity()).watch(this);
    }

    abstract public int getLayoutId();

    public abstract void setData(FullscreenHudData hudData);
    public abstract String getPayTag();

    public void setBlur(final BlurDrawable blurDrawable) {
        // If any of these is missing, nothing happens, not even the hiding of components.
        if (buyingDialog != null && buyingPanel != null && getActivity() != null) {
            // The background and visibility change is posted to the UI thread, so
            // changeComponentsVisibility below can run before the panel becomes visible.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Below API 16 the deprecated setBackgroundDrawable is used; from API 16 on it
                    // is setBackground.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        // noinspection deprecation
                        blurPanel.setBackgroundDrawable(blurDrawable);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        blurPanel.setBackground(blurDrawable);
                    }
                    buyingPanel.setVisibility(View.VISIBLE);
                }
            });
            changeComponentsVisibility(View.GONE);
        }
    }

    /**
     * Only hides the panel; the blur background and the component visibility set in setBlur are
     * left as they are.
     */
    public void clearBlur() {
        if (buyingPanel != null) {
            buyingPanel.setVisibility(View.GONE);
        }
    }

    @Nullable
    public Product getProductByTag(String tag) {
        // Only FEATURE_UNLOCK products are searched, so a tag that belongs to another product type
        // is never found.
        Product[] iapItems = getAppStoreManager().getProducts(ProductType.FEATURE_UNLOCK);
        if(iapItems != null && iapItems.length > 0){
            for (Product product : iapItems) {
                // Ids must match exactly; the first match wins, and null is returned for a null or
                // empty list or when nothing matches.
                if (product.getId().equals(tag)) {
                    return product;
                }
            }
        }
        return null;
    }

    public boolean isBought() {
        String payTag = getPayTag();
        // False for a null or empty tag or an unknown product; the lookup runs twice, once for the
        // null check and once for isInstalled.
        return payTag != null && !payTag.isEmpty() &&
                ((getProductByTag(payTag) != null && getProductByTag(payTag).isInstalled()));
    }

    public abstract void setDefault();

    public abstract void changeComponentsVisibility(int buyingPanelVisibility);

    protected void openProductPage(String itemId) {
        Intent intent = new Intent(getActivity(), InAppStoreActivity.class);
        intent.putExtra("page_type", InAppStorePageType.PRODUCT);
        intent.putExtra("item_id", itemId);
        getActivity().startActivity(intent);
    }
    @Override
    public void onBuyButtonClicked() {
        openProductPage(getPayTag());
    }

    @Override
    public void onProductListPrepared() {
        Log.d("FullscreenStore", "Preparation finished");
    }

    @Override
    public void onProductListPreparationFailed(String s) {
        Log.d("FullscreenStore", "Preparation failed s = " + s);
    }

    @Override
    public void onInstallationProgressChanged(String s, InstallationProgress installationProgress) {
        Log.d("FullscreenStore", "Progress changed");
    }

    @Override
    public void onInstallationErrorOccurred(String s, InstallationError installationError) {

    }

    @Override
    public void onInstallationStatusChanged(String s, InstallationStatus installationStatus) {
        Log.d("FullscreenStore", "Status changed");
    }

    @Override
    public void onProductPurchaseFailed(String s, PurchaseError purchaseError) {

    }

    @Override
    public void onProductPurchased(String s) {

    }

    @Override
    public void onPurchasesRestored() {
        Log.d("FullscreenStore", "Purchases restored");
    }

    @Override
    public void onPurchasesRestoreFailed(String s) {
        Log.d("FullscreenStore", "Purchases failed s = " + s);
    }

    @Override
    public void onInstallationFinished() {

    }

    /**
     * Lazily taken from the host activity, which must be a FullScreenHudActivity; with no attached
     * activity the call throws a NullPointerException.
     */
    public InAppStoreManager getAppStoreManager() {
        if (appStoreManager == null) {
            appStoreManager = ((FullScreenHudActivity) getActivity()).getAppStoreManager();
        }
        return appStoreManager;
    }

    /**
     * An inner class, so it reads and writes the enclosing fragment's mHudData, animatedHudData
     * and maxSpeedForSpeedometer and calls its setData.
     */
    class SpeedometerAnimator {
        private final int ANIMATE_DISTANCE = 180;
        private final int SPEED_CAMERA = 60;
        private final int SAFETY_CAMERA = 300;
        private ValueWithUnits maxDistance = new ValueWithUnits();
        private ValueWithUnits safetyCamera = new ValueWithUnits();
        private final int DURATION_ANIMATION = 4000;
        private ValueAnimator distanceAnimator;
        private ValueAnimator speedAnimator;
        private int    distance;
        private String safetyCameraWithUnits;
        private int fragmentHashCode;

        public SpeedometerAnimator(int fragmentHashCode) {
            this.fragmentHashCode = fragmentHashCode;
        }

        public int getFragmentHashCode() {
            return fragmentHashCode;
        }

        public void startAnimate() {
            UnitsFormatter unitsFormatter = UnitsFormatterProvider.getUnitsFormatterInstance();
            // Converts the 180 demo distance into the current units, and maxDistance holds the
            // result that every frame scales against.
            unitsFormatter.formatDistance(ANIMATE_DISTANCE, maxDistance);

            if (getActivity() == null) {
                return;
            }

            // toStringDistance takes meters and converts them to the current units itself.
            safetyCameraWithUnits = HudDataConverter.toStringDistance(SAFETY_CAMERA, getActivity());

            // setData is called once, with the clone; later frames mutate that same object and
            // flag setSomethingChanged instead of binding it again.
            animatedHudData = mHudData.clone();
            setData(animatedHudData);
            animate();
        }

        private void animate() {
            // Integer.valueOf throws NumberFormatException if the formatted value is not a plain
            // integer string.
            distance = Integer.valueOf(maxDistance.getValue());

            // Counts from the formatted distance down to 0 over 4000 ms, calling
            // generateHudDataDistance with each animated value.
            distanceAnimator = ValueAnimator.ofInt(distance, 0);
            distanceAnimator.setDuration(DURATION_ANIMATION);

            distanceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    generateHudDataDistance((int) animation.getAnimatedValue());
                }
            });
            distanceAnimator.start();
        }

        public void cancelAnimate() {
            if (speedAnimator != null) {
                speedAnimator.cancel();
            }
            if (distanceAnimator != null) {
                distanceAnimator.cancel();
            }
        }

        private void generateHudDataDistance(int hudDistance) {
            if (getActivity() == null) {
                return;
            }
            int currentDistanceToNext = hudDistance;
            boolean showCamera = false;

            // With a maximum of 180, half is 90: speed shows 0 at 90 or below and
            // maxSpeedForSpeedometer above it.
            if (hudDistance <= (Integer.valueOf(maxDistance.getValue())/2)){
                animatedHudData.setFormattedSpeed(String.valueOf(0));
            }else {
                animatedHudData.setFormattedSpeed(String.valueOf(maxSpeedForSpeedometer));
            }

            // The current countdown value is passed on as the distance to format.
            String distanceToNext = HudDataConverter.toStringDistance((float) currentDistanceToNext, getActivity());
            animatedHudData.setDistanceToDestination(distanceToNext);
            animatedHudData.setDistanceToDestinationWithoutUnits(String.valueOf(hudDistance));
            // The 10f factors cancel out, leaving 1 - hud/max; with max 180 and hud 45 the
            // progress is 0.75, and it reaches 1 at 0.
            float progressLevel = 1 - ((hudDistance * 10f) / (Integer.valueOf(maxDistance.getValue()) * 10f));
            animatedHudData.setProgressLevel(progressLevel);

            boolean showSpeedLimit = false;

            // With max 180 the limit shows at 90 and above or at 60 and below, and is hidden for
            // 61 to 89.
            if (hudDistance >= (Integer.valueOf(maxDistance.getValue())/2) ||
                hudDistance <= (Integer.valueOf(maxDistance.getValue())/3)) {
                showSpeedLimit = true;
            }

            animatedHudData.setShowSpeedlimit(showSpeedLimit);
            animatedHudData.setSafetyCameraLimitInKm(SPEED_CAMERA);
            // The camera alert uses the same midpoint as the speed switch, so it appears just as
            // the speed drops to 0.
            showCamera = hudDistance <= (Integer.valueOf(maxDistance.getValue())/2) ? true : false;
            animatedHudData.setShowCameraAlert(showCamera);
            animatedHudData.setDistanceToSafetyCamera(safetyCameraWithUnits);
            animatedHudData.setSafetyCameraLimitInKm(SPEED_CAMERA + 30);

            animatedHudData.setShowETA(true);

            animatedHudData.setSomethingChanged(true);
            animatedHudData.setHasRoute(true);
            animatedHudData.setShowBuyingPanel(View.GONE);
            // Copies the live rotation on each frame so that an orientation change during the demo
            // is picked up.
            animatedHudData.setRotation(mHudData.getRotation());
        }

        public void setRotation() {
            animatedHudData.setRotation(mHudData.getRotation());
        }
    }

    /**
     * Cancels any running demo, whoever started it, then starts a new one owned by this fragment's
     * hash code.
     */
    public void animate() {
        if (speedometerAnimator != null) {
            speedometerAnimator.cancelAnimate();
        }
        speedometerAnimator = new SpeedometerAnimator(hashCode());
        speedometerAnimator.startAnimate();
    }

    /**
     * Pushes the live rotation into the animated data at once, without waiting for the next frame.
     */
    public void rotate() {
        if (speedometerAnimator != null) {
            speedometerAnimator.setRotation();
        }
    }

    protected boolean isRestarting() {
        return LifecycleUtils.isRestarting(getActivity());
    }
}
