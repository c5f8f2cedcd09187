package com.valsaren.android.base.inappstore;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder for the store screen of issue 12, so that the fullscreen HUD's Buy button compiles
 * and can be tested: on merging issue 12, its InAppStoreActivity replaces this file.
 */
public class InAppStoreActivity extends AppCompatActivity {
}
