package com.rentanex.android.navmiiviews.fragments.in_car.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.controllers.settings.MainSharedPreferences;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PreferenceBuilder;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.page.PreferencePage;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.PagePreference;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.Preference;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;
import com.valsaren.android.base.preferences.converters.SettingsConverterFactory;

import java.io.Serializable;
import java.util.List;

/**
 * An in-car settings page: the builder's preferences in a list, each stored in mSharedPreferences.
 * A tap on a page row opens that page in this fragment's place.
 */
public class InCarPreferenceFragment extends Fragment {

    protected PreferenceBuilder mBuilder;
    protected SharedPreferences mSharedPreferences;
    private static final String ARG_PAGE = "page";
    private final PreferenceAdapter mAdapter = new PreferenceAdapter();

    public static InCarPreferenceFragment newInstance(PreferencePage page, SharedPreferences prefs) {
        InCarPreferenceFragment f = new InCarPreferenceFragment();
        f.mBuilder = page.builder();
        f.mSharedPreferences = prefs;
        f.setArguments(pageArguments(page));
        return f;
    }

    /** Keeps the page for a fragment that the system makes again after a rotation or restart. */
    protected static Bundle pageArguments(PreferencePage page) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE, (Serializable) page);
        return args;
    }

    /** The preferences the in-car settings are kept in: the app's settings, with their units converted. */
    public static SharedPreferences settingsPreferences(Context context) {
        return new MainSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context),
                SettingsConverterFactory.createInstance(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBuilder == null) {
            // Made again by the system: the page comes from the arguments.
            mBuilder = ((PreferencePage) requireArguments().getSerializable(ARG_PAGE)).builder();
            mSharedPreferences = settingsPreferences(requireContext());
        }
        onBuildPreference(mBuilder);
        for (Preference preference : mBuilder.getPreferences()) {
            preference.attach(mSharedPreferences, mAdapter);
        }
    }

    public void onBuildPreference(PreferenceBuilder builder) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setBackgroundResource(R.color.in_car_background);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Preference preference = mBuilder.getPreferences().get(position);
            if (preference instanceof PagePreference) {
                openPage(((PagePreference) preference).getPage());
            } else {
                preference.onClick((PreferenceView) view);
            }
        });
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onDisplayItemList(mBuilder.getPreferences());
    }

    public void onDisplayItemList(List<Preference> items) {
    }

    private void openPage(PreferencePage page) {
        requireFragmentManager().beginTransaction()
                .replace(getId(), page.createFragment(mSharedPreferences))
                .addToBackStack(null).commit();
    }

    private class PreferenceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBuilder.getPreferences().size();
        }

        @Override
        public Preference getItem(int position) {
            return mBuilder.getPreferences().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getViewType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Preference preference = getItem(position);
            PreferenceView view = convertView != null ? (PreferenceView) convertView : preference.createView(parent.getContext());
            preference.bindView(view);
            return view;
        }
    }
}
