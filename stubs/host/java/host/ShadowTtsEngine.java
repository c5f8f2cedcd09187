/*
 * Stand-in for the device's text-to-speech engine service: its voices are the locales added with
 * ShadowTextToSpeech.addLanguageAvailability, each synthesized on the device (embedded), and a
 * locale it lacks has no features (null), as the service answers.
 */
package host;

import android.speech.tts.TextToSpeech;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

@Implements(TextToSpeech.class)
public class ShadowTtsEngine extends ShadowTextToSpeech {
    @Implementation
    protected Set<String> getFeatures(Locale locale) {
        return isLanguageAvailable(locale) < TextToSpeech.LANG_AVAILABLE ? null
                : Collections.singleton(TextToSpeech.Engine.KEY_FEATURE_EMBEDDED_SYNTHESIS);
    }
}
