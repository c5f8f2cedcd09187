/*
 * Stand-in for the device's text-to-speech engine service: its voices are the locales added with
 * ShadowTextToSpeech.addLanguageAvailability, each synthesized on the device (embedded), and a
 * locale it lacks has no features (null), as the service answers. Once bound it reports its start
 * to the app on the main looper and lists the languages of its voices.
 */
package host;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

@Implements(TextToSpeech.class)
public class ShadowTtsEngine extends ShadowTextToSpeech {
    @Implementation
    protected Set<String> getFeatures(Locale locale) {
        return isLanguageAvailable(locale) < TextToSpeech.LANG_AVAILABLE ? null
                : Collections.singleton(TextToSpeech.Engine.KEY_FEATURE_EMBEDDED_SYNTHESIS);
    }

    @Implementation
    protected int initTts() {
        // The listener is read when the post runs: the shadow gets it only after the engine's constructor.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getOnInitListener() != null) getOnInitListener().onInit(TextToSpeech.SUCCESS);
        });
        return super.initTts();
    }

    @Implementation
    protected Set<Locale> getAvailableLanguages() {
        return new HashSet<>(ReflectionHelpers.<Set<Locale>>getStaticField(ShadowTextToSpeech.class, "languageAvailabilities"));
    }
}
