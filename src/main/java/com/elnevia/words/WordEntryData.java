package com.elnevia.words;

import com.elnevia.W3wLanguageEnum;

/**
 * A word's language and number, and whether it is the number's primary spelling.
 */
public class WordEntryData {
    private final W3wLanguageEnum language;
    private final int wordNumber;
    private final boolean primary;

    public WordEntryData(W3wLanguageEnum language, int wordNumber, boolean primary) {
        this.language = language;
        this.wordNumber = wordNumber;
        this.primary = primary;
    }

    public W3wLanguageEnum getLanguage() {
        return language;
    }

    public int getWordNumber() {
        return wordNumber;
    }
}
