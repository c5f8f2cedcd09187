/*
 * Holds one language's words as a list of spellings per word number, primary first. It finds a
 * word's number through a map keyed by the word's accent-free lowercase form. Accent removal uses
 * Unicode NFD decomposition and drops combining marks, so lookups ignore case and those accents.
 */
package com.elnevia.words;

import com.elnevia.W3wLanguageEnum;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Deprecated
public class WordList implements IWordList, IWordListSetter {

    /**
     * Maps accent-free lowercase form to word number; a later spelling with the same form replaces
     * the earlier number.
     */
    Map<String, Integer> noAccentToWordNumber = new HashMap<>();
    /**
     * One list per word number, all created in the constructor, so words.get never returns null
     * inside the range.
     */
    List<List<String>> words;
    private int size;
    private W3wLanguageEnum language;
    private Collator collator;

    public WordList(final W3wLanguageEnum language) {
        this.language = language;
        // These eight languages get a locale-specific collator. Any other uses the default
        // locale's collator.
        if (language == W3wLanguageEnum.SWEDISH) {
            collator = Collator.getInstance(new Locale("sv_SE"));
        } else if (language == W3wLanguageEnum.ENGLISH) {
            collator = Collator.getInstance(new Locale("en_US"));
        } else if (language == W3wLanguageEnum.RUSSIAN) {
            collator = Collator.getInstance(new Locale("ru_RU"));
        } else if (language == W3wLanguageEnum.SPANISH) {
            collator = Collator.getInstance(new Locale("es_ES"));
        } else if (language == W3wLanguageEnum.GERMAN) {
            collator = Collator.getInstance(new Locale("de_DE"));
        } else if (language == W3wLanguageEnum.PORTUGUESE) {
            collator = Collator.getInstance(new Locale("pt_PT"));
        } else if (language == W3wLanguageEnum.FRENCH) {
            collator = Collator.getInstance(new Locale("fr_FR"));
        } else if (language == W3wLanguageEnum.TURKISH) {
            collator = Collator.getInstance(new Locale("tr_TR"));
        } else {
            collator = Collator.getInstance();
        }
        // PRIMARY strength makes the collator ignore accent and case differences when comparing.
        collator.setStrength(Collator.PRIMARY);
        // 40001 slots for ENGLISH and 25001 otherwise; numbers outside 0 to size - 1 make addWord
        // and getWord throw IndexOutOfBoundsException.
        this.size = (language == W3wLanguageEnum.ENGLISH) ? 40001 : 25001;
        words = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            words.add(new ArrayList<String>());
        }
    }

    public W3wLanguageEnum getLanguage() {
        return language;
    }

    @Override
    public String getWord(int wordNumber) {
        // Index 0 holds the most recent primary word, or the first secondary one if no primary was
        // added; an empty slot throws IndexOutOfBoundsException.
        return words.get(wordNumber).get(0);
    }

    public List<String> getWordList(int wordNumber) {
        return words.get(wordNumber);
    }

    /**
     * @return number of word slots in this list
     */
    @Override
    public int size() {
        return size;
    }

    @Override
    public void addWord(int number, String word, boolean isPrimary) {
        List<String> list = words.get(number);
        if (isPrimary) {
            // Inserting at 0 keeps the primary word ahead of secondary spellings added earlier for
            // this number.
            list.add(0, word);
        } else {
            list.add(word);
        }
        final String noAccent = removeDiacriticalMarks(word).toLowerCase();
        noAccentToWordNumber.put(noAccent, number);
    }

    @Override
    public int getWordNumber(String word) {
        String noAccent = removeDiacriticalMarks(word).toLowerCase();
        Integer res = noAccentToWordNumber.get(noAccent);
        // -1 marks a word that is not in the map.
        return (res == null) ? (-1) : res;
    }

    /**
     * Remove accents from string
     *
     * @param string String containing accent chars
     * @return String with chars without accent
     */
    public static String removeDiacriticalMarks(String string) {
        // Example: "Café" decomposes to C, a, f, e plus a combining acute accent, which the regex
        // removes, giving "Cafe".
        return Normalizer.normalize(string, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }
}
