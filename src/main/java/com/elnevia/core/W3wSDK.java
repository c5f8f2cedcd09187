package com.elnevia.core;

import com.elnevia.W3wConstants;
import com.elnevia.W3wLanguageEnum;
import com.elnevia.att.attdata.IAttData;
import com.elnevia.exception.W3wInvalidParameterException;
import com.elnevia.exception.W3wLanguageNotLoadedException;
import com.elnevia.words.GlobalWordList;
import com.elnevia.words.WordEntryData;

import java.util.Map;
import java.util.Set;

/**
 * Converts between positions and three-word addresses in the languages that W3wSDKFactory loaded,
 * each with its own projection data.
 */
public class W3wSDK {

    private final W3wAlgorithm w3wAlgorithm = new W3wAlgorithm();
    private final GlobalWordList globalWordList;
    private final Map<W3wLanguageEnum, IAttData> attDataMap;

    public W3wSDK(GlobalWordList globalWordList, Map<W3wLanguageEnum, IAttData> attDataMap) {
        this.globalWordList = globalWordList;
        this.attDataMap = attDataMap;
    }

    /**
     * @param w3w the three words
     * @return the position, or null if a word is unknown or the words are not all of one language
     */
    public W3wPosition convertW3WToPosition(String[] w3w) {
        WordEntryData iEntry = globalWordList.getWordNumber(w3w[0]);
        WordEntryData jEntry = globalWordList.getWordNumber(w3w[1]);
        WordEntryData kEntry = globalWordList.getWordNumber(w3w[2]);
        if (iEntry == null || jEntry == null || kEntry == null
                || iEntry.getLanguage() != jEntry.getLanguage() || jEntry.getLanguage() != kEntry.getLanguage()) {
            return null;
        }
        W3wLanguageEnum lang = iEntry.getLanguage();
        W3wPosition position = new W3wPosition(lang);
        position.i = iEntry.getWordNumber();
        position.j = jEntry.getWordNumber();
        position.k = kEntry.getWordNumber();
        position.setWords(globalWordList.getWord(lang, position.i),
                globalWordList.getWord(lang, position.j),
                globalWordList.getWord(lang, position.k));
        // Sea addresses are spelled in English, so they are decoded with the English projection.
        IAttData attData = attDataMap.get(position.isSea() ? W3wLanguageEnum.ENGLISH : lang);
        if (attData == null) {
            return null;
        }
        w3wAlgorithm.convertW3WToPosition(attData, position.i, position.j, position.k, position, true);
        return position;
    }

    /**
     * Sea addresses use the English word list.
     */
    public W3wPosition convertPositionToW3W(W3wLanguageEnum lang, double lat, double lng)
            throws W3wLanguageNotLoadedException, W3wInvalidParameterException {
        IAttData attData = attDataMap.get(lang);
        if (attData == null)
            throw new W3wLanguageNotLoadedException("Language '" + lang.getNameInEnglish() + "' is not loaded.");
        if (lat < -90 || lat > 90 || lng > 180 || lng < -180)
            throw new W3wInvalidParameterException("Invalid coordinates: " + lat + "," + lng);

        W3wPosition position = new W3wPosition(lang);
        W3wAlgorithm.convertPositionToW3W(attData, lat, lng, position);
        W3wLanguageEnum wordsLang = position.isSea() ? W3wLanguageEnum.ENGLISH : lang;
        position.setWords(globalWordList.getWord(wordsLang, position.i),
                globalWordList.getWord(wordsLang, position.j),
                globalWordList.getWord(wordsLang, position.k));
        return position;
    }

    /**
     * @param languageCode a code such as "en" or "DE"
     * @return its language, or null if no language has that code
     */
    public W3wLanguageEnum getLanguage(String languageCode) {
        for (W3wLanguageEnum lang : W3wLanguageEnum.values()) {
            if (lang.getLanguageCode().equals(languageCode.toLowerCase())) {
                return lang;
            }
        }
        return null;
    }

    public String getVersion() {
        return W3wConstants.SDK_VERSION;
    }

    public Set<W3wLanguageEnum> getLanguagesLoaded() {
        return attDataMap.keySet();
    }
}
