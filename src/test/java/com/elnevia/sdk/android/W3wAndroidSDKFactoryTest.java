package com.elnevia.sdk.android;

import static com.elnevia.W3wTestData.raw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.elnevia.W3wLanguageEnum;
import com.elnevia.W3wTestData;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.EnumSet;

@RunWith(RobolectricTestRunner.class)
public class W3wAndroidSDKFactoryTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private W3wAndroidSDK sdk;

    @Test
    public void buildsAnAndroidSdkFromStreams() throws Exception {
        W3wAndroidSDKFactory factory = new W3wAndroidSDKFactory(raw("w3w_master.w3w"), raw("w3w_ybuckets.dat"),
                raw("w3w_en_words.words"), new W3wLoadedListener() {
            @Override
            public void loaded(W3wAndroidSDK w3wSDK) {
                sdk = w3wSDK;
            }

            @Override
            public void fail(IOException e) {
                throw new AssertionError(e);
            }
        }).addEnglish().add(W3wLanguageEnum.GERMAN, new FileInputStream(W3wTestData.germanWords(dir.getRoot())),
                new FileInputStream(W3wTestData.blocks(dir.getRoot(), "de.blocks")));
        factory.init();
        assertThrows(W3wAlreadyInitedException.class, factory::init);
        for (int wait = 0; sdk == null && wait < 500; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(EnumSet.of(W3wLanguageEnum.ENGLISH, W3wLanguageEnum.GERMAN), sdk.getLanguagesLoaded());
        W3wLanguageEnum german = sdk.getLanguage("DE");
        String words = sdk.convertPositionToW3W(german, -60.1, 20.3).getW3W();
        assertEquals(words, sdk.convertPositionToW3W(german, new LatLng(-60.1, 20.3)).getW3W());
        Location location = new Location("gps");
        location.setLatitude(-60.1);
        location.setLongitude(20.3);
        assertEquals(words, sdk.convertPositionToW3W(german, location).getW3W());
        assertEquals(-60.1, sdk.convertW3WToPosition(words.split("\\.")).getLat(), 3e-5);
    }
}
