package com.elnevia.core;

import static com.elnevia.W3wTestData.raw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnevia.LatLng;
import com.elnevia.W3wLanguageEnum;
import com.elnevia.W3wTestData;
import com.elnevia.att.blocksdata.BlocksDataFileReaderFastNIO;
import com.elnevia.att.blocksdata.FastBlock;
import com.elnevia.words.GlobalWordList;
import com.elnevia.words.IOUtil;
import com.elnevia.words.IWordList;
import com.elnevia.words.WordListFileReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * The older loaders build a W3wEngine for one language, from a data folder or from streams.
 */
public class W3wLoadersTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static void assertRoundTrip(W3wEngine engine) {
        String[] words = engine.convertLatLngToW3W(-60.1, 20.3);
        assertTrue(words[0].startsWith("wort"));
        LatLng back = engine.convertW3WToLatLng(String.join(".", words));
        assertEquals(-60.1, back.latitude, 3e-5);
        assertEquals(20.3, back.longitude, 6e-5);
    }

    @Test
    public void folderLoaderReadsPlainWordLists() throws Exception {
        File att = new File(dir.getRoot(), "att");
        att.mkdirs();
        Files.copy(raw("w3w_master.w3w"), new File(att, "master.w3w").toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(raw("w3w_ybuckets.dat"), new File(att, "ybuckets.dat").toPath(), StandardCopyOption.REPLACE_EXISTING);
        W3wTestData.blocks(dir.getRoot(), "att/de.blocks");
        W3wTestData.words(dir.getRoot(), "words/en.words", "", 40001, false);
        W3wTestData.words(dir.getRoot(), "words/de.words", "wort", 25001, false);
        assertRoundTrip(new W3wLoader(dir.getRoot().getPath()).load(W3wLanguageEnum.GERMAN));
    }

    @Test
    public void streamLoaderReadsCodedWordLists() throws Exception {
        File words = W3wTestData.germanWords(dir.getRoot());
        assertRoundTrip(new W3wAndroidLoader(raw("w3w_master.w3w"), raw("w3w_ybuckets.dat"), raw("w3w_en_words.words"))
                .load(W3wLanguageEnum.GERMAN, new FileInputStream(words), (int) words.length(),
                        new FileInputStream(W3wTestData.blocks(dir.getRoot(), "de.blocks"))));
    }

    @Test
    public void windowsLineEndsAndAnUnendedLastLineKeepTheWordNumbers() throws Exception {
        byte[] bytes = "cat,kitty\r\ndog\r\nemu".getBytes(StandardCharsets.UTF_8);
        IOUtil.decodeBytes(bytes, bytes.length);
        IWordList list = WordListFileReader.readFromFileNIO(new ByteArrayInputStream(bytes), W3wLanguageEnum.ENGLISH,
                W3wProfileEnum.OPTIMISED_FOR_ANDROID);
        assertEquals("dog", list.getWord(1));
        assertEquals("emu", list.getWord(2));

        GlobalWordList global = new GlobalWordList(true);
        global.addLanguage(new ByteArrayInputStream(bytes), W3wLanguageEnum.ENGLISH);
        assertEquals("dog", global.getWord(W3wLanguageEnum.ENGLISH, 1));
        assertEquals("emu", global.getWord(W3wLanguageEnum.ENGLISH, 2));
    }

    @Test
    public void nioBlockReaderReadsEachBlocksStrips() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(2);
        out.writeInt(2);
        out.writeShort(7);
        for (int value : new int[] {10, 11, 20, 21, 30, 31}) out.writeShort(value);
        out.writeInt(1);
        out.writeShort(8);
        for (int value : new int[] {40, 50, 60}) out.writeShort(value);

        List<FastBlock> blocks = BlocksDataFileReaderFastNIO.readMasterData(new ByteArrayInputStream(bytes.toByteArray())).getBlocks();
        assertEquals(21, blocks.get(0).getY(1));
        assertEquals(8, blocks.get(1).getBlockNumber());
        assertEquals(60, blocks.get(1).getLength(0));
    }
}
