package com.elnevia.core;

import com.elnevia.W3wConstants;
import com.elnevia.W3wLanguageEnum;
import com.elnevia.att.BlockOrderLoader;
import com.elnevia.att.GlobalAttData;
import com.elnevia.att.attdata.IAttData;
import com.elnevia.att.blocksdata.BlocksDataFast;
import com.elnevia.att.blocksdata.BlocksDataFileReaderFast;
import com.elnevia.exception.W3wInvalidParameterException;
import com.elnevia.exception.W3wLanguageNotLoadedException;
import com.elnevia.words.GlobalWordList;
import com.elnevia.words.WordEntryData;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Global SDK that loads the elnevia data for all languages from a local data folder.
 */
public class W3wGlobalSDK implements IW3wSDK {

    private Map<String, W3wLanguageEnum> languageCodeToEnum = new HashMap<String, W3wLanguageEnum>();
    private final W3wAlgorithm w3wAlgorithm = new W3wAlgorithm();
    private GlobalAttData globalAttData;
    private GlobalWordList globalWordList;

    /**
        *  @param folder The top level directory of the local filing system where the elnevia data is found
     */
    public W3wGlobalSDK(String folder) throws IOException {
        // Accept either separator so the "att/" and "words/" suffixes join correctly; without it
        // "data" would become "dataatt/".
        if( !folder.endsWith("\\") && !folder.endsWith("/") )
            folder += "/";
        String attFolder = folder + "att/";
        BlocksDataFast masterData = BlocksDataFileReaderFast.readMasterData(attFolder + "master.w3w");
        // The global projection data is built once from the master blocks, and the per-language
        // block orders below are attached to this single object.
        globalAttData = masterData.computeGlobal(masterData.getBlocks());

        // Set the block order for every language; English uses the identity order
        for(W3wLanguageEnum lang : W3wLanguageEnum.values()) {
            short[] localBlocks;
            if( W3wLanguageEnum.ENGLISH == lang ) {
                int numBlocks = masterData.getBlocks().size();
                localBlocks = new short[numBlocks];
                // English keeps the master block order. Block i maps to i, so 4 blocks give
                // {0,1,2,3}.
                for(short i = 0 ; i < numBlocks ; ++i)
                    localBlocks[i] = i;
            } else {
                // Every language in the enum other than English must have an "att/<code>.blocks"
                // file, or construction fails.
                localBlocks = BlockOrderLoader.readFromFile(attFolder + lang.getLanguageCode() + ".blocks");
            }
            globalAttData.setBlockOrderForLanguage(lang,localBlocks);
        }

        // Load the word lists. Always load English first
        String wordsFolder = folder + "words/";
        globalWordList = new GlobalWordList(false);
        globalWordList.addLanguage(wordsFolder + "en.words",W3wLanguageEnum.ENGLISH);
        for(W3wLanguageEnum lang : W3wLanguageEnum.values()) {
            String wordFilepath = wordsFolder + lang.getLanguageCode() + ".words";
            globalWordList.addLanguage(wordFilepath,lang);
        }

        populateLanguageCodeMap();
    }

    private void populateLanguageCodeMap() {
        for (W3wLanguageEnum languageEnum : W3wLanguageEnum.values()) {
            languageCodeToEnum.put(languageEnum.getLanguageCode(), languageEnum);
        }
    }

    /**
     * Returns the global projection data.
     * @return GlobalAttData object
     */
    public GlobalAttData getGlobalAttData() {
        return globalAttData;
    }

    /**
     * Converts a 3 word word address to a Position class.
     * @param w3w Array of 3 word strings (String[3])
     * @return Position class, or null if the words are not all of the same language
     */
    @Override
    public W3wPosition convertW3WToPosition(String w3w[]) {
        WordEntryData iEntry,jEntry,kEntry;

        iEntry = globalWordList.getWordNumber(w3w[0]);
        jEntry = globalWordList.getWordNumber(w3w[1]);
        kEntry = globalWordList.getWordNumber(w3w[2]);

        W3wPosition position;
        // All three words must resolve to the same language. A mixed-language triple returns null
        // instead of a position.
        if( iEntry.getLanguage() == jEntry.getLanguage() && jEntry.getLanguage() == kEntry.getLanguage() ) {
            W3wLanguageEnum lang = iEntry.getLanguage();
            position = new W3wPosition(lang);
            position.i = iEntry.getWordNumber();
            position.j = jEntry.getWordNumber();
            position.k = kEntry.getWordNumber();
            position.setWords(   globalWordList.getWord(iEntry.getLanguage(),position.i),
                                    globalWordList.getWord(jEntry.getLanguage(),position.j),
                                    globalWordList.getWord(kEntry.getLanguage(),position.k) );
            // Sea positions are decoded with the English projection whatever language the words
            // were in. This matches convertPositionToW3W, which spells sea addresses in English.
            if( position.isSea() )
                lang = W3wLanguageEnum.ENGLISH;
            IAttData attData = globalAttData.getIAttData(lang);
            // Word-based conversion always passes bounds as true.
            w3wAlgorithm.convertW3WToPosition(attData,iEntry.getWordNumber(),jEntry.getWordNumber(),kEntry.getWordNumber(),position,true);
        } else {
            position = null;
        }
        return position;
    }

    /**
     * Converts a 3 word word address, specified using numbers rather than the word characters, i.e. [0,0,0], to a Position
     * class.
     * @param w3w An array of three integers, [x,y,z]
     * @param bounds passed on to the position conversion
     * @return A Position
     */
    @Override
    public W3wPosition convertW3WNumbersToPosition(W3wLanguageEnum lang, int w3w[], boolean bounds) {
        W3wPosition pos = new W3wPosition(lang);
        pos.i = w3w[0];
        pos.j = w3w[1];
        pos.k = w3w[2];
        // Unlike convertW3WToPosition, the given language is used for both words and projection
        // here, even for sea positions.
        pos.setWords(   globalWordList.getWord(lang,pos.i),
                        globalWordList.getWord(lang,pos.j),
                        globalWordList.getWord(lang,pos.k) );
        IAttData attData = globalAttData.getIAttData(lang);
        w3wAlgorithm.convertW3WToPosition(attData,w3w[0],w3w[1],w3w[2],pos,bounds);
        return pos;
    }

    /**
     * Converts a Position (encoded using a flattened parameter list instead of a Position class)
     * to a 3 word word address. Sea addresses use the English word list.
     *
     * @param lat The lat of the position
     * @param lng The long of the position
     * @return Position
     */
    @Override
    public W3wPosition convertPositionToW3W(W3wLanguageEnum lang, double lat, double lng) {

        IAttData attData = globalAttData.getIAttData(lang);
        // The loaded-language check runs first, so an unloaded language is reported even when the
        // coordinates are also invalid.
        if (attData == null)
            throw new W3wLanguageNotLoadedException("Language '" + lang.getNameInEnglish() + "' is not loaded.");

        // Both ranges are inclusive. Latitude 90 and longitude -180 are accepted, while 90.5 is
        // rejected.
        if( lat < -90 || lat > 90 || lng > 180 || lng < -180 )
            throw new W3wInvalidParameterException("Invalid coordinates: " + lat + "," + lng);

        W3wPosition w3wPosition = new W3wPosition(lang);
        W3wAlgorithm.convertPositionToW3W(attData, lat, lng, w3wPosition);

        String w1,w2,w3;
        W3wLanguageEnum wle;

        // Sea addresses use English words, so the resulting triple decodes through the English
        // path in convertW3WToPosition.
        if( w3wPosition.isSea() )
            wle = W3wLanguageEnum.ENGLISH;
        else
            wle = lang;

        w1 = globalWordList.getWord(wle, w3wPosition.i);
        w2 = globalWordList.getWord(wle, w3wPosition.j);
        w3 = globalWordList.getWord(wle, w3wPosition.k);
        w3wPosition.setWords(w1, w2, w3);

        return w3wPosition;
    }

    /**
     * Returns a set of the languages which are loaded
     * @return always null
     */
    @Override
    public Set<W3wLanguageEnum> getLanguagesLoaded() {
        return null;
    }

    private boolean isSea(int i, int j, int k) {
        return (i > 25000 || j > 25000 || k > 25000);
    }

    /**
     * Returns the W3wLanguageEnum corresponding to the given language code.
     * @param languageCode the given language code
     * @return the W3wLanguageEnum corresponding to the given language code.
     */
    @Override
    public W3wLanguageEnum getLanguage(String languageCode) {
        // The code is lowercased before lookup, so "EN" and "en" find the same entry only when the
        // stored code is lowercase. An unknown code returns null.
        return languageCodeToEnum.get(languageCode.toLowerCase());
    }

    /**
     * Returns the SDK version
     * @return SDK Version
     */
    @Override
    public String getVersion() {
        return W3wConstants.SDK_VERSION;
    }

}
