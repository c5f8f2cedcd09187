package com.valsaren.android.regular.disclamer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.valsaren.android.R;
import com.valsaren.android.base.disclamer.DisclaimerActivity;

/**
 * The disclaimer text with its accept button.
 */
public class DisclaimerFragment extends ValsarenFragment {

    public static DisclaimerFragment newInstance() {
        return new DisclaimerFragment();
    }

    protected int getLayoutId() {
        return R.layout.fragment_disclaimer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        view.findViewById(R.id.accept_button).setOnClickListener(v -> ((DisclaimerActivity) requireActivity()).onDisclaimerAccepted());
        return view;
    }
}
