/*
 * Hosts the help screen as a single fragment and closes it whenever the UI mode leaves Regular.
 */
package com.valsaren.android.regular.help;

import androidx.fragment.app.Fragment;

import com.valsaren.android.UIMode;
import com.valsaren.android.base.SimpleActivity;

public class HelpActivity extends SimpleActivity {
    /**
     * Extra key under which HelpFragment returns the chosen tutorial as one of the ACTION_ values
     * below.
     */
    public static final String HELP_ACTION = "help";

    public static final int HELP_ID = 12301;

    public static final int ACTION_SLIDE_UP = 1;
    public static final int ACTION_SLIDE_ACROSS = 2;
    public static final int ACTION_CONTROL = 3;
    public static final int ACTION_MAIN_MENU = 4;
    public static final int ACTION_HUD = 5;
    public static final int ACTION_SPEEDOS = 6;

    @Override
    protected Fragment onCreateFirstFragment() {
        return HelpFragment.newInstance();
    }

    @Override
    protected void onChangeUiMode(UIMode newMode) {
        super.onChangeUiMode(newMode);

        // Leaving Regular mode closes help without setting a result here.
        if (newMode != UIMode.Regular) {
            finish();
        }
    }

}
