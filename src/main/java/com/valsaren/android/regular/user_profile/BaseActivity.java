package com.valsaren.android.regular.user_profile;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.BaseValsarenActivity;
import com.valsaren.android.base.common.UiModeManager;

/**
 * Host of the user-profile screens: a toolbar over one page at a time. The first page is added in
 * onCreate; later pages replace it and go back on Back.
 */
public abstract class BaseActivity extends BaseValsarenActivity {

    protected abstract Fragment onCreateFirstFragment();

    /** Called on resume with the current UI mode. */
    protected void onChangeUiMode(UIMode uiMode) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        setSupportActionBar(findViewById(R.id.tool_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, onCreateFirstFragment()).commitNow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onChangeUiMode(UiModeManager.getInstance().getUiMode());
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    protected void openFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }
}
