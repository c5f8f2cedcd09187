package com.elnevia.core;

import static com.elnevia.W3wTestData.raw;
import static com.elnevia.W3wTestData.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.elnevia.W3wLanguageEnum;
import com.elnevia.W3wTestData;
import com.elnevia.exception.W3wInvalidParameterException;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.FileInputStream;

public class W3wSDKTest {

    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    private static W3wSDK sdk;

    @BeforeClass
    public static void build() throws Exception {
        sdk = new W3wSDKFactory(raw("w3w_master.w3w"), raw("w3w_ybuckets.dat"), raw("w3w_en_words.words"))
                .addEnglish()
                .add(W3wLanguageEnum.GERMAN, new FileInputStream(W3wTestData.germanWords(dir.getRoot())),
                        new FileInputStream(W3wTestData.blocks(dir.getRoot(), "de.blocks")))
                .build();
    }

    @Test
    public void languageBlockOrderMovesLandSquares() {
        W3wPosition en = sdk.convertPositionToW3W(W3wLanguageEnum.ENGLISH, -60.1, 20.3);
        W3wPosition de = sdk.convertPositionToW3W(W3wLanguageEnum.GERMAN, -60.1, 20.3);
        assertNotEquals(en.i + "." + en.j + "." + en.k, de.i + "." + de.j + "." + de.k);
        W3wPosition back = sdk.convertW3WToPosition(de.getW3W().split("\\."));
        assertEquals(-60.1, back.getLat(), 3e-5);
        assertEquals(20.3, back.getLng(), 6e-5);
    }

    @Test
    public void squareAtABandStartKeepsItsWords() {
        String[] words = {word(2500), word(0), word(0)};
        W3wPosition square = sdk.convertW3WToPosition(words);
        assertEquals(String.join(".", words),
                sdk.convertPositionToW3W(W3wLanguageEnum.ENGLISH, square.getLat(), square.getLng()).getW3W());
    }

    @Test
    public void badCoordinatesAndNoLanguageAreRejected() {
        assertThrows(W3wInvalidParameterException.class, () -> sdk.convertPositionToW3W(W3wLanguageEnum.ENGLISH, 90.5, 0));
        assertThrows(W3wInvalidParameterException.class,
                () -> new W3wSDKFactory(raw("w3w_master.w3w"), raw("w3w_ybuckets.dat"), raw("w3w_en_words.words")).build());
    }
}
