package com.elnevia.core;

import com.elnevia.W3wLanguageEnum;
import com.elnevia.att.BlockOrderLoader;
import com.elnevia.att.YBucketLengthLoader;
import com.elnevia.att.attdata.IAttData;
import com.elnevia.att.blocksdata.BlocksDataFast;
import com.elnevia.att.blocksdata.BlocksDataFileReaderFast;
import com.elnevia.exception.W3wInvalidParameterException;
import com.elnevia.words.GlobalWordList;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * <h1>The preferred way to create an W3wSDK.</h1>
 *
 * You can use this class to load the language data into the SDK.
 *
 * By default, the instance will be loaded with no languages.
 * Languages can be added using {@link #add(W3wLanguageEnum, InputStream, InputStream)}, or
 * {@link #addEnglish()}; if you wish to load the English language.
 *
 * It is expected that a master file ("master.w3w"), and language-specific block order file ("<LANG>.blocks",
 * for example "en.blocks" and word list file ("<LANG".words", for example "en.words"), are all available so
 * the engine can be loaded appropriately.
 *
 * Before building the W3wSdk object, this class will check to verify that at least one language has been loaded.
 * If no language has been loaded an W3wInvalidParameterException exception will be raised.
 */
public class W3wSDKFactory {

    /**
     * English projection data is built only when addEnglish() has been called.
     */
    private boolean includeEnglish = false;

    private boolean optimisedForFastLoad = true;

    /**
     * EnumMap iterates in enum declaration order, so build() processes languages in that order,
     * not in the order they were added.
     */
    private Map<W3wLanguageEnum, LangData> languageToData = new EnumMap<>(W3wLanguageEnum.class);

    private InputStream masterFile;

    private InputStream yBucketsFile;

    private InputStream englishWordList;

    /**
     * <p>Creating an instance of this class will not load any data into the SDK.
     * No languages will be loaded either. After creating an instance of this class one should call either {@link #addEnglish()} in order to load
     * the English language data into the SDK or {@link #add(W3wLanguageEnum, InputStream, InputStream)}
     * in order to add an additional language data to the SDK.</p>
     * @param masterFile Master projection matrix data file. File name format `master.w3w`.
     * @param yBucketsFile Y-bucket length data file. File name format `ybuckets.dat`.
     * @param englishWordList English word list file. File name format `en.words`.
     */
    public W3wSDKFactory(InputStream masterFile, InputStream yBucketsFile, InputStream englishWordList) {
        // The streams are only stored here; nothing is read from them until build().
        this.masterFile = masterFile;
        this.yBucketsFile = yBucketsFile;
        this.englishWordList = englishWordList;
    }

    /**
     * <p>Calling this method will make the built instance of {@link W3wSDK} load English data into the SDK.</p>
     * @return The current instance of the factory
     */
    public W3wSDKFactory addEnglish() {
        this.includeEnglish = true;
        return this;
    }

    /**
     * <p>Add languages to the factory by calling this method.
     * Each language that needs to be added must have all of its required parameters
     * in order to load the engine for the corresponding language. The data needs to be presented as
     * appropriate InputStream objects.</p>
     * @param language the language to add
     * @param wordList word list data for the language
     * @param blockOrder block order data for the language
     * @return The current instance of the factory
     */
    public W3wSDKFactory add(W3wLanguageEnum language, InputStream wordList, InputStream blockOrder) {
        LangData langData = new LangData();
        langData.blockOrder = blockOrder;
        langData.wordList = wordList;
        // Adding the same language again replaces its earlier streams.
        languageToData.put(language, langData);
        return this;
    }

    /**
     * <p>Builds an instance of W3wSdk only when the at least one language has been added to the factory.</p>
     * @return W3wSdk the SDK instance
     */
    public W3wSDK build() throws IOException {
        // Either addEnglish() or at least one add() satisfies this check. Otherwise build() fails
        // before any stream is read.
        if(!includeEnglish && languageToData.isEmpty()) {
            throw new W3wInvalidParameterException(
                    "There must be at least one language added to build W3wSDK. Please call add() or addEnglish() prior to build().");
        }

        Map<W3wLanguageEnum, IAttData> attDataMap = new EnumMap<>(W3wLanguageEnum.class);
        // The fast-load flag is read at build time, so setOptimisedForFastLoad must be called
        // before build() to take effect.
        GlobalWordList globalWordList = new GlobalWordList(optimisedForFastLoad);

        BlocksDataFast masterData = BlocksDataFileReaderFast.readMasterData(masterFile);
        short YBucketLengths[] = YBucketLengthLoader.readFromFile(yBucketsFile);

        if(includeEnglish) {
            // English uses the master block order, so it needs only the y-bucket lengths and no
            // block order stream.
            IAttData data = masterData.computeCompressedDataForLanguage(YBucketLengths);
            attDataMap.put(W3wLanguageEnum.ENGLISH, data);
        }
        // The English word list is always added, even when only other languages were requested, so
        // the englishWordList stream is always read.
        globalWordList.addLanguage(englishWordList,W3wLanguageEnum.ENGLISH);


        for (Map.Entry<W3wLanguageEnum, LangData> entry : languageToData.entrySet()) {
            W3wLanguageEnum lang = entry.getKey();
            InputStream blockOrderFile = entry.getValue().blockOrder;
            InputStream wordFile = entry.getValue().wordList;

            // Each added language reorders the same master data with its own block order, sharing
            // one set of y-bucket lengths.
            short[] localBlocks = BlockOrderLoader.readFromFile(blockOrderFile);
            IAttData data = masterData.computeCompressedDataForLanguage(localBlocks, YBucketLengths);
            attDataMap.put(lang,data);
            // Word lists for added languages follow English, because English is always added
            // first.
            globalWordList.addLanguage(wordFile,lang);
        }

        return new W3wSDK(globalWordList,attDataMap);
    }

    /**
     *
     * Returns an array with the details of all languages supported by the SDK.
     */
    public static W3wLanguageEnum[] getAllLanguages() { return W3wLanguageEnum.values(); }

    /**
     * Sets whether the word lists are loaded optimised for fast loading. Defaults to true.
     */
    public void setOptimisedForFastLoad(boolean optimisedForFastLoad) {
        this.optimisedForFastLoad = optimisedForFastLoad;
    }
    private class LangData {
        InputStream blockOrder;
        InputStream wordList;
    }
}
