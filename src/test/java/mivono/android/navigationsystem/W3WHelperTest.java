package mivono.android.navigationsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnevia.W3wTestData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Drives W3WHelper as the native engine does: it creates the helper in the running app, builds it
 * with one further language from files, and calls it off the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class W3WHelperTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private W3WHelper helper;

    @Before
    public void build() throws Exception {
        Robolectric.buildActivity(NavigationSystem.class).setup();
        helper = new W3WHelper();
        helper.startBuilding();
        helper.addResource(new String[] {"de", W3wTestData.germanWords(dir.getRoot()).getPath(),
                W3wTestData.blocks(dir.getRoot(), "de.blocks").getPath()});
        helper.finishBuilding();
    }

    /** Runs an engine call on its own thread, while the main looper delivers the loaded SDK. */
    private static <T> T engineCall(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return task.get();
    }

    private String wordsAndBack(double lat, double lon, String lang) throws Exception {
        return engineCall(() -> {
            assertTrue(helper.getW3WForLocation(lat, lon, lang));
            String words = helper.getW3WStringResponse();
            assertTrue(helper.getLocationForW3W(words));
            assertEquals(lat, helper.getLatResponse(), 3e-5);
            assertEquals(lon, helper.getLonResponse(), 6e-5);
            assertTrue(helper.getW3WForLocation(helper.getLatResponse(), helper.getLonResponse(), lang));
            assertEquals(words, helper.getW3WStringResponse());
            return words;
        });
    }

    @Test
    public void convertsBothWaysInEnglishAndAnAddedLanguage() throws Exception {
        assertEquals("en;de", helper.getAvailableLanguages());
        assertFalse(wordsAndBack(-60.1, 20.3, "en").startsWith("wort"));
        assertTrue(wordsAndBack(-60.1, 20.3, "de").matches("wort\\w+\\.wort\\w+\\.wort\\w+"));
        assertEquals(wordsAndBack(51.52, -0.12, "en"), wordsAndBack(51.52, -0.12, "de"));
    }

    @Test
    public void unknownMixedOrUnloadedAnswersFalse() throws Exception {
        engineCall(() -> {
            assertTrue(helper.getW3WForLocation(-60.1, 20.3, "de"));
            String[] de = helper.getW3WStringResponse().split("\\.");
            assertTrue(helper.getW3WForLocation(-60.1, 20.3, "en"));
            String[] en = helper.getW3WStringResponse().split("\\.");
            assertFalse(helper.getLocationForW3W(en[0] + "." + de[1] + "." + de[2]));
            assertFalse(helper.getLocationForW3W(de[0] + ".nosuchword." + de[2]));
            assertFalse(helper.getLocationForW3W(de[0] + "." + de[1]));
            assertFalse(helper.getW3WForLocation(-60.1, 20.3, "fr"));
            assertFalse(helper.getW3WForLocation(-60.1, 20.3, "xx"));
            return null;
        });
    }
}
