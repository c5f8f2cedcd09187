package com.valsaren.android.base.common.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

/**
 * The device's text-to-speech engine as the settings show it: null from getInstance until an
 * engine has started, so screens without one leave TTS out.
 */
public class TTSHelper {

    private static TTSHelper instance;
    private static TextToSpeech starting;

    private final TextToSpeech textToSpeech;

    private TTSHelper(TextToSpeech textToSpeech) {
        this.textToSpeech = textToSpeech;
    }

    public static TTSHelper getInstance() {
        return instance;
    }

    /** Starts the device engine once; getInstance answers when it reports success. */
    public static void initialize(Context context) {
        if (instance != null || starting != null) return;
        TextToSpeech[] tts = new TextToSpeech[1];
        tts[0] = new TextToSpeech(context, status -> {
            if (status == TextToSpeech.SUCCESS) instance = new TTSHelper(tts[0]);
        });
        starting = tts[0];
    }

    private List<Locale> getSupportedLocales() {
        TreeMap<String, Locale> byName = new TreeMap<>();
        Set<Locale> locales = textToSpeech.getAvailableLanguages();
        if (locales != null) for (Locale locale : locales) byName.put(locale.getDisplayName(), locale);
        return new ArrayList<>(byName.values());
    }

    public CharSequence[] getSupportedLocaleNames() {
        List<Locale> locales = getSupportedLocales();
        CharSequence[] names = new CharSequence[locales.size()];
        for (int i = 0; i < names.length; i++) names[i] = locales.get(i).getDisplayName();
        return names;
    }

    public String[] getSupportedLocaleLanguages() {
        List<Locale> locales = getSupportedLocales();
        String[] languages = new String[locales.size()];
        for (int i = 0; i < languages.length; i++) languages[i] = locales.get(i).toLanguageTag();
        return languages;
    }

    /** Has the engine speak the language of that tag (a value of getSupportedLocaleLanguages). */
    public void setLocale(String languageTag) {
        textToSpeech.setLanguage(Locale.forLanguageTag(languageTag));
    }

    public Locale getCurrentLocale() {
        Voice voice = textToSpeech.getVoice();
        return voice != null ? voice.getLocale() : Locale.getDefault();
    }
}
