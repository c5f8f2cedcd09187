/*
 * Wraps the platform TextToSpeech engine: it starts or restarts the engine and keeps the locales
 * reported by a voice-data check. It also turns a requested language list into a voices string
 * plus a map from voice name to locale. onCheckTTSDataResult fills the locale list and the
 * receiver reacts to newly installed voice data; both then ask NavigationSystem for a voice
 * update. getTTSVoices must run after the locale list is filled, and setTextToSpeechVoice accepts
 * only names from the latest getTTSVoices call. Engine calls are guarded by
 * isTextToSpeechInitialized, which onInit sets asynchronously.
 */
package mivono.android.navigationsystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TTSHelper extends BroadcastReceiver {
    /**
     * Below this API level startTTSEngine creates no engine, so textToSpeech stays null.
     */
    public static final int minSDKVer = 14;

    /**
     * Holds the last non-null default engine name read at start; empty before any start.
     */
    public String currentTTSEngine = new String("");
    /**
     * null before onInit has run or after a restart, true after a non-ERROR init, false after a
     * failed one; every check treats null like false.
     */
    public Boolean isTextToSpeechInitialized;
    public TextToSpeech textToSpeech;

    /**
     * Filled only by onCheckTTSDataResult and replaced, not appended to, on each result.
     */
    private ArrayList<Locale> availableTTSLanguages = new ArrayList<Locale>();
    /**
     * Keys are display names from buildVoiceName, kept sorted by the TreeMap; cleared and refilled
     * by each getTTSVoices call.
     */
    private Map<String, Locale> ttsVoicesMap = new TreeMap<String, Locale>();

    /**
     * Resolved once at construction and also used as the engine's Context, so getInstance must
     * already return an instance.
     */
    private NavigationSystem navigationSystem = NavigationSystem.getInstance();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the data-installed action triggers a voice update; any other action is ignored.
        if (intent.getAction().equals(TextToSpeech.Engine.ACTION_TTS_DATA_INSTALLED)) {
            Logger.LogI("ACTION_TTS_DATA_INSTALLED: " + intent.getAction());
            navigationSystem.askTTSVoicesUpdate();

        }

    }

    public void register(Context context) {
        Logger.LogI("TTSHelper registered a receiver!!");
        IntentFilter filter = new IntentFilter(TextToSpeech.Engine.ACTION_TTS_DATA_INSTALLED);
        // The TTS engine app sends it: from API 34 such a receiver must be registered as exported.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    /**
     * Throws IllegalArgumentException if register was not called on this context first.
     */
    public void unregister(Context context) {
        Logger.LogI("TTSHelper unregistered a receiver!!");
        context.unregisterReceiver(this);
    }

    /**
     * Any result other than a pass, unknown codes included, empties the language list, so later
     * getTTSVoices calls return no voices; a voice update is asked for either way.
     */
    public void onCheckTTSDataResult(int resultCode, Intent data) {
        switch (resultCode) {
            case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
                Logger.LogI("onCheckTTSDataResult data pass");
                availableTTSLanguages = extractTTSLanguages(data);
                break;

            case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
            case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
            case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
            case TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL:
            default:
                Logger.LogE("onCheckTTSDataResult got a failure.");
                availableTTSLanguages = new ArrayList<Locale>();
                break;
        }

        navigationSystem.askTTSVoicesUpdate();
    }

    /**
     * Returns an empty list when the extra is missing. When it is present, textToSpeech must be
     * non-null, because the log line reads its default engine.
     */
    public ArrayList<Locale> extractTTSLanguages(Intent data) {
        ArrayList<Locale> locales = new ArrayList<Locale>();

        if (data.hasExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES)) {
            ArrayList<String> aVoices = data.getStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES);
            Locale locale;
            Logger.LogI("availableVoices for " + textToSpeech.getDefaultEngine() + " : ");
            for (int i = 0; i < aVoices.size(); i++) {
                locale = NavigationSystem.buildLocale(aVoices.get(i));
                locales.add(locale);
                Logger.LogI(locale.toString() + ", " + locale.getDisplayName(locale));
            }
        }
        return locales;
    }

    /**
     * Only logs when the engine has not finished a successful init or the name is not a key from
     * the last getTTSVoices call. setLanguage is skipped when the engine already uses an equal
     * locale.
     */
    public void setTextToSpeechVoice(String voice) {
        Logger.LogI("setTextToSpeechVoice " + voice);
        if ((isTextToSpeechInitialized == null) || (isTextToSpeechInitialized == false)) {
            Logger.LogI("text to speech not initialized");
        } else {
            Locale targetLocale = ttsVoicesMap.get(voice);

            if (targetLocale == null) {
                Logger.LogI("non supported voice " + voice);
            } else {
                if ((textToSpeech.getLanguage() == null) || (!NavigationSystem.areLocalesEqual(targetLocale, textToSpeech.getLanguage()))) {
                    // the returned status reports whether the locale is available
                    int status = textToSpeech.setLanguage(targetLocale);
                    Logger.LogI("status = " + status);
                    if ((status == TextToSpeech.LANG_NOT_SUPPORTED) || (status == TextToSpeech.LANG_MISSING_DATA)) {
                        Logger.LogI("pronounceText: locale " + targetLocale + " is not supported");
                    }
                }
            }
        }
    }

    /**
     * Shuts down and drops the old engine first, so the init state returns to null until the new
     * engine's onInit runs.
     */
    public void restartTTSEngine() {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
            isTextToSpeechInitialized = null;
        }
        startTTSEngine();
    }

    void startTTSEngine() {
        Logger.LogI("startTTSEngine");
        if (Build.VERSION.SDK_INT >= minSDKVer) {
            // onInit arrives later, so engine calls made right after construction still see
            // isTextToSpeechInitialized as null.
            textToSpeech = new TextToSpeech(navigationSystem,
                    new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            // Any status other than ERROR counts as success.
                            if (status != TextToSpeech.ERROR) {
                                isTextToSpeechInitialized = true;
                            } else {
                                Logger.LogE("error tts initizliztion");
                                isTextToSpeechInitialized = false;
                            }
                        }
                    }
            );

            // Read straight after construction, before onInit; a null keeps the previous engine
            // name.
            if (textToSpeech.getDefaultEngine() != null)
                currentTTSEngine = textToSpeech.getDefaultEngine();
        }
    }

    /**
     * Input is a semicolon-separated list of language strings, each turned into a Locale by
     * NavigationSystem.buildLocale. Output entries are joined by ';', each as "requested,display
     * name,extra". Each available locale is given out at most once, to the earliest request that
     * claims it. Example: a request for language en with no country, with en, en-US and en-GB
     * available, claims en in the first pass and en-US and en-GB in the second, giving three
     * entries tagged with that request.
     */
    public String getTTSVoices(String languagesString) {
        Logger.LogI("getTTSVoices " + languagesString);

        String resultString = new String("");

        // copy of the available languages; matched ones are removed from it
        ArrayList<Locale> availableLangs = new ArrayList<Locale>(availableTTSLanguages);

        ttsVoicesMap.clear();

        // requested and available languages are compared by their ISO3 language and country codes
        String arrayLang[] = languagesString.split(";");

        for (int i = 0; i < arrayLang.length; i++) {

            Locale looking = NavigationSystem.buildLocale(arrayLang[i]);
            String lookingStr = arrayLang[i];

            // add exact match to results
            int j = 0;
            // First pass: same ISO3 language, and either both locales have no country or their
            // countries match.
            while (j < availableLangs.size()) {
                Locale availableLocale = availableLangs.get(j);
                if (looking.getISO3Language().equals(availableLocale.getISO3Language())) {
                    if (looking.getISO3Country().isEmpty() && availableLocale.getISO3Country().isEmpty()) {
                        String availableDisPlay = buildVoiceName(availableLocale);
                        String currentExtra = getExtraInformationForVoice(availableLocale);

                        resultString = addTTSVoiceToResultString(lookingStr, availableDisPlay, currentExtra, resultString);

                        // remove shifts later items down one place, so j stays as it is and
                        // continue re-reads the same index.
                        availableLangs.remove(j);

                        ttsVoicesMap.put(availableDisPlay, availableLocale);
                        continue;
                    } else if (looking.getISO3Country().equals(availableLocale.getISO3Country())) {
                        String availableDisPlay = buildVoiceName(availableLocale);
                        String currentExtra = getExtraInformationForVoice(availableLocale);

                        resultString = addTTSVoiceToResultString(lookingStr, availableDisPlay, currentExtra, resultString);

                        availableLangs.remove(j);

                        ttsVoicesMap.put(availableDisPlay, availableLocale);
                        continue;
                    }
                }
                j++;
            }

            // add all country matches
            j = 0;
            // The second pass matches only when the request has no country; it then adds every
            // remaining locale of that language, whatever its country.
            while (j < availableLangs.size()) {
                Locale availableLocale = availableLangs.get(j);
                if (looking.getISO3Language().equals(availableLocale.getISO3Language())) {
                    if (looking.getISO3Country().isEmpty()) {
                        String availableDisPlay = buildVoiceName(availableLocale);
                        String currentExtra = getExtraInformationForVoice(availableLocale);

                        resultString = addTTSVoiceToResultString(lookingStr, availableDisPlay, currentExtra, resultString);

                        availableLangs.remove(j);
                        ttsVoicesMap.put(availableDisPlay, availableLocale);
                        continue;
                    }
                }
                j++;
            }
        }

        Logger.LogI("getTTSVoices result: " + resultString);
        // Locales that no request claimed are only logged.
        Logger.LogI("getTTSVoices reminder: " + availableLangs);

        return resultString;
    }

    /**
     * True only on API 15 or later with an initialized engine, when the feature set names network
     * synthesis but not embedded synthesis; false in every other case.
     */
    private boolean doesVoiceRequireNetworkConnection(Locale voice) {
        boolean requiresNetwork = false;

        if ((Build.VERSION.SDK_INT >= 15) && (isTextToSpeechInitialized != null) && (isTextToSpeechInitialized == true)) {
            Set<String> features = textToSpeech.getFeatures(voice);

            Logger.LogI("doesVoiceRequireNetworkConnection " + features);

            if ((!features.isEmpty()) && (features.contains(TextToSpeech.Engine.KEY_FEATURE_NETWORK_SYNTHESIS)) && (!features.contains(TextToSpeech.Engine.KEY_FEATURE_EMBEDDED_SYNTHESIS)))
                requiresNetwork = true;
        }

        return requiresNetwork;
    }

    private String getExtraInformationForVoice(Locale voice) {
        // The extra field carries this fixed key text or stays empty.
        return (doesVoiceRequireNetworkConnection(voice) ? new String("Options.Sounds.TTS.VoiceRequiresNetworkConnection") : new String(""));

    }

    /**
     * ';' separates entries and ',' separates fields, so both are replaced by '-' in the display
     * name and extra; "A;B,C" becomes "A-B-C". lookingStr is added as given.
     */
    public String addTTSVoiceToResultString(String lookingStr, String availableDisPlay, String currentExtra, String resultString) {
        availableDisPlay = availableDisPlay.replace(';', '-').replace(',', '-');
        currentExtra = currentExtra.replace(';', '-').replace(',', '-');

        if (!resultString.isEmpty())
            resultString += Character.toString(';');

        resultString += lookingStr + Character.toString(',');

        resultString += availableDisPlay + Character.toString(',') + currentExtra;

        return resultString;
    }

    /**
     * The language name is shown in the voice's own language, then the country in parentheses,
     * then the variant after " - ". Each part passes through NavigationSystem.toTitleCase, and
     * empty parts are left out.
     */
    public String buildVoiceName(Locale voice) {
        String voiceName = new String("");

        voiceName += NavigationSystem.toTitleCase(voice.getDisplayLanguage(voice));
        if (!voice.getDisplayCountry(voice).isEmpty())
            voiceName += " (" + NavigationSystem.toTitleCase(voice.getDisplayCountry(voice)) + ")";
        if (!voice.getVariant().isEmpty())
            voiceName += " - " + NavigationSystem.toTitleCase(voice.getVariant());

        return voiceName;
    }

    /**
     * True below API 15. From API 15 it is false if the engine is not initialized, and false when
     * the feature set is non-empty but lacks embedded synthesis; an empty set counts as offline.
     */
    public boolean isTTSLocaleAvailableOffline(Locale locale) {
        boolean result = true;

        if (Build.VERSION.SDK_INT >= 15) {
            if ((isTextToSpeechInitialized != null) && (isTextToSpeechInitialized == true)) {
                Set<String> features = textToSpeech.getFeatures(locale);

                if ((!features.isEmpty()) && (!features.contains(TextToSpeech.Engine.KEY_FEATURE_EMBEDDED_SYNTHESIS)))
                    result = false;
            } else
                result = false;
        }

        return result;
    }
}
