package com.valsaren.android.base.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentanex.android.navmiiviews.views.EvtaVo;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.launch.LaunchActivity;
import com.valsaren.android.base.map.elements.poi_balloon.BalloonView;
import com.valsaren.android.databinding.FragmentDefaultHudBinding;
import com.valsaren.android.databinding.FragmentDefaultHudBindingImpl;
import com.valsaren.android.databinding.FragmentDefaultHudBindingLandImpl;
import com.valsaren.android.databinding.FragmentInCarHudBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import evtavo.ValsarenControl;
import mivono.android.navigationsystem.NavigationSystem;

@RunWith(RobolectricTestRunner.class)
public class HudFragmentTest {

    private ActivityController<NavigationSystem> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        controller = Robolectric.buildActivity(NavigationSystem.class).setup();
    }

    @After
    public void tearDown() {
        UiModeManager.getInstance().setUiMode(UIMode.Regular);
    }

    private HudFragment hud() {
        return (HudFragment) controller.get().getSupportFragmentManager().findFragmentByTag(HudFragment.TAG);
    }

    private ViewDataBinding binding() {
        return DataBindingUtil.getBinding(hud().getView());
    }

    private static void tick() {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void mainScreenShowsTheDefaultHud() {
        assertTrue(binding() instanceof FragmentDefaultHudBindingImpl);
        assertEquals(View.VISIBLE, ((FragmentDefaultHudBinding) binding()).hudSearchBar.getVisibility());
    }

    @Test
    public void turningToLandscapeBindsTheLandLayout() {
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        assertTrue(binding() instanceof FragmentDefaultHudBindingLandImpl);
    }

    private static void gpsFix() {
        Context context = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5237);
        fix.setLongitude(-0.1585);
        fix.setSpeed(20f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        tick();
    }

    @Test
    public void gpsFixShowsSpeedAndAddress() {
        Context context = RuntimeEnvironment.getApplication();
        gpsFix();

        View root = binding().getRoot();
        assertEquals("72", ((TextView) root.findViewById(R.id.speed_value)).getText().toString());
        assertEquals("km/h", ((TextView) root.findViewById(R.id.speed_unit)).getText().toString());
        assertEquals(context.getString(R.string.Hud_UnknownRoad), ((TextView) root.findViewById(R.id.address)).getText().toString());
        assertEquals("United States", ((TextView) root.findViewById(R.id.country_name)).getText().toString());
        assertEquals(1, hud().getController().getCountryData().getMapMode());
    }

    @Test
    public void aPickedPlaceShowsItsBalloonWithTheDistanceFromTheFix() {
        gpsFix();
        PoiItem place = new PoiItem();
        place.name = "Harbour";
        place.location = new ValsarenControl.MapCoord(-0.1585, 51.5337);
        hud().showPoiInfo(place);
        tick();

        ViewGroup layer = binding().getRoot().findViewById(R.id.map_elements_layer);
        BalloonView balloon = (BalloonView) layer.getChildAt(0);
        assertTrue(balloon.isShown());
        assertEquals("1.1 km", balloon.getText().toString());
    }

    @Test
    public void zoomButtonsAndCompassReachTheEngine() {
        ValsarenControl engine = EvtaVo.getInstance().getValsarenControl();
        FragmentDefaultHudBinding binding = (FragmentDefaultHudBinding) binding();
        float zoom = engine.getZoomLevel();
        press(binding.zoomButtons.findViewById(R.id.zoom_in));
        assertEquals(zoom + 1, engine.getZoomLevel(), 0f);
        press(binding.zoomButtons.findViewById(R.id.zoom_out));
        assertEquals(zoom, engine.getZoomLevel(), 0f);

        engine.setMapCenter(new ValsarenControl.MapCoord(13.4, 52.5));
        engine.setMapRotation(90f);
        tick();
        assertEquals(View.VISIBLE, binding.compassButton.getVisibility());
        press(binding.compassButton.findViewById(R.id.back_compass));
        assertEquals(0f, engine.getMapRotation(), 0f);
        assertEquals(0f, hud().getController().getHudData().getMapRotation(), 0f);
    }

    @Test
    public void multiButtonBringsTheMovedMapBackToTheFixAndItsSpeedometer() {
        gpsFix();
        ValsarenControl engine = EvtaVo.getInstance().getValsarenControl();
        FragmentDefaultHudBinding binding = (FragmentDefaultHudBinding) binding();
        engine.setMapCenter(new ValsarenControl.MapCoord(13.4, 52.5));
        tick();
        assertFalse(binding.speedometerButton.isShown());

        press(binding.multiButton);
        tick();
        assertEquals(51.5237, engine.getMapCenter().lat, 1e-6);
        assertTrue(binding.speedometerButton.isShown());
    }

    @Test
    public void inCarModeShowsTheInCarHud() {
        UiModeManager.getInstance().setUiMode(UIMode.InCar);
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(binding() instanceof FragmentInCarHudBinding);
        assertEquals(View.VISIBLE, ((FragmentInCarHudBinding) binding()).addressInfo.getVisibility());

        UiModeManager.getInstance().setUiMode(UIMode.Regular);
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(binding() instanceof FragmentDefaultHudBinding);
    }

    private static void press(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
