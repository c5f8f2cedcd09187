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
import java.io.InputStream;

/**
 * W3wAndroidLoader
 *
 * This class builds and loads word lists
 * and blocksData with metadata then computes and returns a W3wEngine object
 * W3wEngine is used for actual the conversion.
 *
 */
@Deprecated
public class W3wAndroidLoader {



    /**
     * Held until load or loadEnglish runs. masterFile and yBucketsFile are read on the first
     * such call, and what is read from them is kept for later calls.
     */
    private InputStream masterFile;

    private InputStream yBucketsFile;

    private BlocksDataFast masterData;

    private short[] yBucketLengths;

    private InputStream englishWordListStream;

    private IWordList englishList;


    /**
     * Constructor
     *
     * The data files are passed in as InputStreams.
     *
     * @param masterFile InputStream of the master data file
     * @param yBucketsFile InputStream of the Y bucket lengths file
     * @param englishWordList InputStream of the English word list
     *
     */

    public W3wAndroidLoader(InputStream masterFile, InputStream yBucketsFile, InputStream englishWordList) {
        this.masterFile = masterFile;
        this.yBucketsFile = yBucketsFile;
        this.englishWordListStream = englishWordList;
    }

    /**
     * Returns All/Supported Languages Array
     * @return Array of W3wLanguageEnum.
     */
    public static W3wLanguageEnum [] getSupportedLanguages() {
        return W3wLanguageEnum.values();
    }



    /**
     * Read once and cached. The English stream is consumed on the first call, and later calls
     * reuse the list.
     */
    private IWordList getEnglishWordList()
            throws IOException {
        if (englishList == null) {
            englishList = WordListFileReader.readFromFileNIO(englishWordListStream, W3wLanguageEnum.ENGLISH, W3wProfileEnum.OPTIMISED_FOR_ANDROID);
        }
        return englishList;
    }

    private BlocksDataFast getMasterData() throws IOException {
        if (masterData == null) {
            masterData = BlocksDataFileReaderFast.readMasterData(masterFile);
        }
        return masterData;
    }

    private short[] getYBucketLengths() throws IOException {
        if (yBucketLengths == null) {
            yBucketLengths = YBucketLengthLoader.readFromFile(yBucketsFile);
        }
        return yBucketLengths;
    }

    /**
     * load()
     *
     * Computes the data then returns the main W3wEngine object
     *
     * @param language        The W3wLanguageEnum language of the word list to load.
     * @param wordList        The InputStream to the word list file to use
     * @param wordListLength  The size of the InputStream (in bytes).
     * @param blockOrder      The InputStream to the W3wLanguageEnum block order file to use
     * @return A W3wEngine loaded with data and word lists
     *
     * @throws java.io.IOException When loading of the files fails
     */

    public W3wEngine load( W3wLanguageEnum language, InputStream wordList, int wordListLength, InputStream blockOrder) throws IOException {

        // The English list is always loaded, even for another language, because the engine uses it
        // for word numbers above 25000.
        IWordList englishList = getEnglishWordList();
        IWordList localList;
        // For English, the wordList and blockOrder streams are never read.
        if (language == W3wLanguageEnum.ENGLISH) {
            localList = englishList;
        } else {
            localList = WordListFileReader.readFromFileNIO(wordList, language, W3wProfileEnum.OPTIMISED_FOR_ANDROID);
        }

        BlocksDataFast masterData = getMasterData();

        // Loading Y bucket lengths
        short[] YBucketLengths = getYBucketLengths();


        IAttData data;

        // Other languages pass their block order into the computation; English uses the overload
        // without one.
        if (language != W3wLanguageEnum.ENGLISH) {


            short[] localBlocks = BlockOrderLoader.readFromFile(blockOrder);
            data = masterData.computeCompressedDataForLanguage(localBlocks, YBucketLengths);
        } else {
            data = masterData.computeCompressedDataForLanguage(YBucketLengths);
        }

        // create a W3wEngine loaded with data and word lists
        return new W3wEngine(data,englishList,localList);
    }

    /**
     * loadEnglish()
     *
     * Returns a W3wEngine with an English engine
     * wordlist and blocksData computed for the English word list
     *
     * @return Returns the main W3wEngine object
     * @throws java.io.IOException When loading of the files fails
     */

    public W3wEngine loadEnglish() throws IOException {

        BlocksDataFast masterData = getMasterData();

        short[] YBucketLengths = getYBucketLengths();

        IAttData data = masterData.computeCompressedDataForLanguage(YBucketLengths);

        IWordList english = getEnglishWordList();

        // create a W3wEngine loaded with data and word lists
        return new W3wEngine(data,english,english);
    }
}
