package com.valsaren.android.base;

import androidx.appcompat.app.AppCompatActivity;

import com.valsaren.android.ValsarenApplication;

/**
 * Base of the app's screens that need the engine SDK.
 */
public class BaseValsarenActivity extends AppCompatActivity {

    protected boolean isSdkInitialized() {
        return ((ValsarenApplication) getApplication()).isSdkInitialized();
    }
}
