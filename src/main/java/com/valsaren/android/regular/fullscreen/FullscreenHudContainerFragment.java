package com.valsaren.android.regular.fullscreen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rentanex.android.navmiiviews.views.EvtaVo;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.components.units.UnitsFormatterProvider;
import com.valsaren.components.units.ValueWithUnits;

import evtavo.ValsarenControl;

/**
 * Pages through the speedometer styles and feeds them one FullscreenHudData from the engine
 * (speed, speed limit, safety camera) twice a second. A tap runs the demo on the page shown; a
 * page left goes back to the live data.
 */
public class FullscreenHudContainerFragment extends Fragment implements ClickableViewPager.OnViewPagerClickListener {

    private static final long UPDATE_PERIOD_MS = 500;

    private final FullscreenHudData hudData = new FullscreenHudData();
    private final ValueWithUnits speedValue = new ValueWithUnits();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FullscreenHudBaseFragment[] pages = new FullscreenHudBaseFragment[3];
    private ValsarenControl engine;
    private ClickableViewPager pager;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            update();
            handler.postDelayed(this, UPDATE_PERIOD_MS);
        }
    };

    public FullscreenHudData getHudData() {
        return hudData;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pages keep this data across a rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        engine = EvtaVo.getInstance().getValsarenControl();
        pager = new ClickableViewPager(getContext(), null);
        pager.setId(R.id.fullscreen_hud_pager);
        // The pages live beside this fragment, where they look it up by its id.
        pager.setAdapter(new FragmentPagerAdapter(getParentFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new ClassicSpeedometerFragment()
                        : position == 1 ? new BlueSpeedometerFragment() : new RedSpeedometerFragment();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                pages[position] = (FullscreenHudBaseFragment) super.instantiateItem(container, position);
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        pager.setOnViewPagerClickListener(this);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (FullscreenHudBaseFragment page : pages) {
                    if (page != null && page != pages[position] && page.getView() != null) {
                        page.setDefault();
                    }
                }
            }
        });
        return pager;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without the engine (its SDK not started) the styles keep their defaults.
        if (engine != null) {
            engine.startPositioning(requireContext());
            handler.post(updater);
        }
    }

    @Override
    public void onStop() {
        if (engine != null) {
            handler.removeCallbacks(updater);
            engine.stopPositioning();
        }
        super.onStop();
    }

    public FullscreenHudBaseFragment getCurrentPage() {
        return pages[pager.getCurrentItem()];
    }

    @Override
    public void OnViewPagerClicked(ClickableViewPager clickableViewPager) {
        getCurrentPage().animate();
    }

    private void update() {
        int speed = Math.round(engine.getCurrentSpeed());
        UnitsFormatterProvider.getUnitsFormatterInstance().formatSpeed(speed, speedValue);
        hudData.setFormattedSpeed(speedValue.getValue());
        hudData.setSpeedInKm(speed);
        int limit = engine.getSpeedLimit();
        if (limit > 0) {
            hudData.setSpeedLimitValueWithUnits(HudDataConverter.toStringArraySpeed(limit, getContext()));
        }
        hudData.setSpeedLimitInKm(limit);
        hudData.setShowSpeedlimit(limit > 0);
        int camera = engine.getDistanceToSafetyCamera();
        if (camera >= 0) {
            hudData.setDistanceToSafetyCamera(HudDataConverter.toStringDistance(camera, getContext()));
        }
        hudData.setShowCameraAlert(camera >= 0);
        hudData.setRotation(engine.getMapRotation());
    }
}
