package com.valsaren.android.in_car.disclamer;

import com.valsaren.android.R;
import com.valsaren.android.regular.disclamer.DisclaimerFragment;

/**
 * The disclaimer in the in-car look: the same text and button, sized for the car's screen.
 */
public class InCarDisclaimerFragment extends DisclaimerFragment {

    public static InCarDisclaimerFragment newInstance() {
        return new InCarDisclaimerFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_in_car_disclaimer;
    }
}
