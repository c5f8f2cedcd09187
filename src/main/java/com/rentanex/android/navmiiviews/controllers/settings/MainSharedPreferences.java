package com.rentanex.android.navmiiviews.controllers.settings;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.valsaren.android.base.preferences.converters.SettingsConverter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The app's preferences: reads go to the wrapped file, and every committed edit is handed to the
 * settings converter with the keys it changed.
 */
public class MainSharedPreferences implements SharedPreferences {

    private final SharedPreferences preferences;
    private final SettingsConverter converter;

    public MainSharedPreferences(SharedPreferences preferences, SettingsConverter converter) {
        this.preferences = preferences;
        this.converter = converter;
    }

    @Override public Map<String, ?> getAll() { return preferences.getAll(); }
    @Nullable @Override public String getString(String key, @Nullable String defValue) { return preferences.getString(key, defValue); }
    @Nullable @Override public Set<String> getStringSet(String key, @Nullable Set<String> defValues) { return preferences.getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return preferences.getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return preferences.getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return preferences.getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return preferences.getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return preferences.contains(key); }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { preferences.registerOnSharedPreferenceChangeListener(listener); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { preferences.unregisterOnSharedPreferenceChangeListener(listener); }

    @Override
    public Editor edit() {
        return new ConvertingEditor(preferences.edit());
    }

    private class ConvertingEditor implements Editor {
        private final Editor editor;
        private final Set<String> changedKeys = new HashSet<>();

        ConvertingEditor(Editor editor) {
            this.editor = editor;
        }

        private Editor changed(String key) {
            changedKeys.add(key);
            return this;
        }

        @Override public Editor putString(String key, @Nullable String value) { editor.putString(key, value); return changed(key); }
        @Override public Editor putStringSet(String key, @Nullable Set<String> values) { editor.putStringSet(key, values); return changed(key); }
        @Override public Editor putInt(String key, int value) { editor.putInt(key, value); return changed(key); }
        @Override public Editor putLong(String key, long value) { editor.putLong(key, value); return changed(key); }
        @Override public Editor putFloat(String key, float value) { editor.putFloat(key, value); return changed(key); }
        @Override public Editor putBoolean(String key, boolean value) { editor.putBoolean(key, value); return changed(key); }
        @Override public Editor remove(String key) { editor.remove(key); return changed(key); }

        @Override
        public Editor clear() {
            changedKeys.addAll(preferences.getAll().keySet());
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            boolean result = editor.commit();
            converter.onSettingsChanged(MainSharedPreferences.this, changedKeys);
            return result;
        }

        @Override
        public void apply() {
            editor.apply();
            converter.onSettingsChanged(MainSharedPreferences.this, changedKeys);
        }
    }
}
