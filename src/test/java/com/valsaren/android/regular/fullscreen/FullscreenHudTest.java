package com.valsaren.android.regular.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import com.rentanex.android.navmiiviews.views.speed_limit_control.SpeedLimitControl;
import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InAppStoreActivity;
import com.valsaren.android.base.inappstore.controllers.InAppStorePageType;
import com.valsaren.android.base.inappstore.fragments.ProductFragment;
import com.valsaren.android.base.launch.LaunchActivity;
import com.valsaren.android.databinding.ViewFullscreenHudWithBlueSpeedometerBindingLandImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mivono.android.navigationsystem.inappstore.ShadowInAppStoreManager;

@RunWith(RobolectricTestRunner.class)
public class FullscreenHudTest {

    private ActivityController<FullScreenHudActivity> controller;
    private FullscreenHudContainerFragment container;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        controller = Robolectric.buildActivity(FullScreenHudActivity.class).setup();
        container = (FullscreenHudContainerFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fullscreen_hud_basic_fragment);
        tick(1);
    }

    @After
    public void tearDown() {
        ShadowInAppStoreManager.reset();
    }

    private static void tick(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private View page() {
        return container.getCurrentPage().getView();
    }

    private String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    private static void fix(float speedMs, int limitKmh) {
        Context context = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5237);
        fix.setLongitude(-0.1585);
        fix.setSpeed(speedMs);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("speed_limit", limitKmh);
        extras.putInt("safety_camera_distance", 400);
        fix.setExtras(extras);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        tick(1);
    }

    private void swipeTo(int position) {
        ((ClickableViewPager) container.getView()).setCurrentItem(position, false);
        tick(1);
    }

    @Test
    public void gpsFixShowsSpeedLimitAndCameraOnTheClassicStyle() {
        fix(20f, 50);
        assertTrue(container.getCurrentPage() instanceof ClassicSpeedometerFragment);
        assertEquals("72", text(R.id.fullscreen_speed_value));
        assertEquals("km/h", text(R.id.fullscreen_speed_unit));
        View sign = page().findViewById(R.id.speedlimit_control_layout);
        assertEquals(View.VISIBLE, sign.getVisibility());
        assertEquals("50\nkm/h", ((SpeedLimitControl) ((android.view.ViewGroup) sign).getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, page().findViewById(R.id.warning_image).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.buying_panel).getVisibility());
        TextView camera = (TextView) ((android.view.ViewGroup) page().findViewById(R.id.camera_with_speedlimit)).getChildAt(1);
        assertEquals("Speed camera in 400 m", camera.getText().toString());

        fix(10f, 50);
        assertEquals("36", text(R.id.fullscreen_speed_value));
        assertEquals(View.GONE, page().findViewById(R.id.warning_image).getVisibility());
    }

    @Test
    public void swipingShowsLockedStylesWhoseBuyOpensTheStore() {
        swipeTo(1);
        assertTrue(container.getCurrentPage() instanceof BlueSpeedometerFragment);
        assertEquals(View.VISIBLE, page().findViewById(R.id.buying_panel).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.fullscreen_components).getVisibility());

        page().findViewById(R.id.buy_button).performClick();
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(InAppStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(InAppStorePageType.PRODUCT, store.getSerializableExtra("page_type"));
        assertEquals(BlueSpeedometerFragment.PAY_TAG, store.getStringExtra("item_id"));
        assertFalse(container.getCurrentPage().isBought());
        InAppStoreActivity storeScreen = Robolectric.buildActivity(InAppStoreActivity.class, store).setup().get();
        tick(1);
        ProductFragment productPage = (ProductFragment) storeScreen.getSupportFragmentManager().getFragments().get(0);
        assertEquals(BlueSpeedometerFragment.PAY_TAG, productPage.getArguments().getString("item_id"));

        swipeTo(2);
        assertTrue(container.getCurrentPage() instanceof RedSpeedometerFragment);
        assertEquals(View.VISIBLE, page().findViewById(R.id.buying_panel).getVisibility());
    }

    @Test
    public void boughtStyleShowsUnlocked() {
        ShadowInAppStoreManager.restored(RedSpeedometerFragment.PAY_TAG);
        swipeTo(2);
        FullscreenHudBaseFragment red = container.getCurrentPage();
        assertFalse(red.isBought());
        assertEquals(View.VISIBLE, page().findViewById(R.id.buying_panel).getVisibility());

        controller.get().getAppStoreManager().installProduct(RedSpeedometerFragment.PAY_TAG, false);
        tick(5);
        controller.pause().resume();
        tick(1);
        assertTrue(red.isBought());
        assertEquals(View.GONE, page().findViewById(R.id.buying_panel).getVisibility());
        assertEquals(View.VISIBLE, page().findViewById(R.id.fullscreen_components).getVisibility());
    }

    @Test
    public void tapRunsTheDemoAndSwipingEndsIt() {
        fix(20f, 50);
        long now = SystemClock.uptimeMillis();
        container.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        container.getView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        FullscreenHudData demo = container.getCurrentPage().animatedHudData;
        List<String> speeds = new ArrayList<>();
        demo.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (speeds.isEmpty() || !speeds.get(speeds.size() - 1).equals(demo.getFormattedSpeed())) {
                    speeds.add(demo.getFormattedSpeed());
                }
            }
        });
        tick(5);
        assertEquals(Arrays.asList("200", "0"), speeds);
        assertEquals("0", text(R.id.fullscreen_speed_value));
        assertEquals("0 m", text(R.id.fullscreen_distance));
        assertEquals(1f, demo.getProgressLevel(), 0f);
        assertTrue(demo.getShowCameraAlert());

        View classic = page();
        swipeTo(1);
        assertEquals("72", ((TextView) classic.findViewById(R.id.fullscreen_speed_value)).getText().toString());
    }

    @Test
    public void landscapeBindsTheLandLayoutAndKeepsTheLiveData() {
        fix(20f, 50);
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        container = (FullscreenHudContainerFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fullscreen_hud_basic_fragment);
        tick(1);
        assertEquals("72", text(R.id.fullscreen_speed_value));
        swipeTo(1);
        assertTrue(DataBindingUtil.getBinding(page()) instanceof ViewFullscreenHudWithBlueSpeedometerBindingLandImpl);
        assertEquals("72", text(R.id.fullscreen_speed_value));
    }

    @Test
    public void warningOnlyAboveAShownLimit() {
        FullscreenHudData data = new FullscreenHudData();
        data.setSpeedInKm(80);
        assertFalse(data.getShowWarning());
        data.setSpeedLimitInKm(80);
        data.setShowSpeedlimit(true);
        assertFalse(data.getShowWarning());
        data.setSpeedInKm(81);
        assertTrue(data.getShowWarning());
        data.setShowSpeedlimit(false);
        assertFalse(data.getShowWarning());
    }
}
