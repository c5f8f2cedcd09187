package com.elnevia.core;

import com.elnevia.W3wLanguageEnum;
import com.elnevia.att.BlockOrderLoader;
import com.elnevia.att.YBucketLengthLoader;
import com.elnevia.att.attdata.IAttData;
import com.elnevia.att.blocksdata.BlocksDataFast;
import com.elnevia.att.blocksdata.BlocksDataFileReaderFast;
import com.elnevia.words.IWordList;
import com.elnevia.words.WordListFileReader;

import java.io.IOException;

/**
 * <h1>DEPRECATED</h1>
 *
 * {@link W3wSDKFactory} is the preferred way of configuring and loading the SDK.
 *
 *
 * This class manages the hard disk loading of the elnevia data such as the matrix data (ATT)
 * and word lists.
 *
 */
@Deprecated
public class W3wLoader {

    private String w3wDataFolder;
    private BlocksDataFast masterData;
    private short[] YBucketLengths;
    private IWordList englishList;

    /**
     * Prepares the loader to load the data from the specified data folder
     * @param folder The top level directory of the local filing system where the elnevia data is found
     */

    public W3wLoader(String folder) throws IOException {
        w3wDataFolder = folder;
        // Normalise the trailing separator once, so every later path can append "att/" or "words/"
        // directly.
        if( !w3wDataFolder.endsWith("\\") && !w3wDataFolder.endsWith("/") )
            w3wDataFolder += "/";
        String attFolder = w3wDataFolder + "att/";
        masterData = BlocksDataFileReaderFast.readMasterData(attFolder + "master.w3w");
        // The y-bucket lengths and master data are read once here and shared by every engine that
        // load() builds.
        YBucketLengths = YBucketLengthLoader.readFromFile(attFolder + "ybuckets.dat");
        String wordsFolder = w3wDataFolder + "words/";
        // The English list is read once and reused. Every engine receives it, and English engines
        // also use it as their local list.
        englishList = WordListFileReader.readFromFile(wordsFolder + "en.words", W3wLanguageEnum.ENGLISH,W3wProfileEnum.OPTIMISED_FOR_ANDROID);
    }

    /**
     * Loads the word list and projection data for the given language.
     * @param language the language to load
     * @return an engine for the given language
     */
    public W3wEngine load(W3wLanguageEnum language) throws IOException {

        if( !w3wDataFolder.endsWith("\\") && !w3wDataFolder.endsWith("/") )
            w3wDataFolder += "/";
        String wordsFolder = w3wDataFolder + "words/";
        String attFolder = w3wDataFolder + "att/";

        IWordList localList = englishList;
        // English reuses the cached list instead of reading en.words again.
        if( language != W3wLanguageEnum.ENGLISH )
            localList = WordListFileReader.readFromFile(wordsFolder + language.getLanguageCode() + ".words", language, W3wProfileEnum.OPTIMISED_FOR_ANDROID);

        IAttData data;
        if( language != W3wLanguageEnum.ENGLISH ) {
            short[] localBlocks = BlockOrderLoader.readFromFile(attFolder + language.getLanguageCode() + ".blocks");
            // Other languages reorder the master blocks with their "<code>.blocks" file. English
            // needs no block file and uses the master order.
            data = masterData.computeCompressedDataForLanguage(localBlocks, YBucketLengths);
        } else {
            data = masterData.computeCompressedDataForLanguage(YBucketLengths);
        }

        // The English list is passed alongside the local list. For English both arguments are the
        // same instance.
        return new W3wEngine(data,englishList,localList);
    }

}
