package com.rentanex.android.navmiiviews.fragments.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class ValsarenFragment extends Fragment {
}
