/*
 * Stores the word lists of several languages together and maps a word back to its language and
 * word number. Every language's primary words go into an array indexed by language ordinal and
 * word number. The rest depends on the mode chosen in the constructor. For fast startup, secondary
 * words are kept in per-language lists, and each lookup scans all words with each language's
 * collator. Otherwise every word is indexed at load time by its accent-stripped lowercase form, so
 * lookup is a single map access. addLanguage reads a word file, decodes it with IOUtil and passes
 * each entry to addWord.
 */
package com.elnevia.words;

import com.elnevia.W3wLanguageEnum;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.text.Collator;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GlobalWordList {

    /**
     * One replacement char for each char from U+00C0 upward, indexed by that char's offset from
     * U+00C0.
     */
    private static final String diacriticTable =
            "AAAAAAACEEEEIIIIDNOOOOO\u00D7\u00D8UUUUYI\u00DF" +
                    "aaaaaaaceeeeiiii\u00F0nooooo\u00F7\u00F8uuuuy\u00FEy" +
                    "AaAaAaCcCcCcCcDdDdEeEeEeEeEeGgGgGgGgHhHhIiIiIiIiIiJjJjKkk" +
                    "LlLlLlLlLlNnNnNnnNnOoOoOo\u0152\u0153RrRrRrSsSsSsSsTtTtTtUuUuUuUuUuUuWwYyYZzZzZz" +
                    "F";

    /**
     * Filled only outside fast-startup mode; a later word with the same accent-free key, in any
     * language, replaces the earlier entry.
     */
    private final Map<String, WordEntryData> noAccentWordLookup = new HashMap<>();
    /**
     * First index is the language ordinal; a language's row stays null until its first primary
     * word arrives.
     */
    private final String[][] primaryWords;
    /**
     * Parallel per-language lists of secondary words and their numbers, filled only in
     * fast-startup mode.
     */
    private Map<W3wLanguageEnum, List<String>> secondaryWordString = new EnumMap<>(W3wLanguageEnum.class);
    private Map<W3wLanguageEnum, List<Integer>> secondaryWordNumber = new EnumMap<>(W3wLanguageEnum.class);
    boolean optimisedForFastStartup;

    public GlobalWordList(final boolean optimisedForFastStartup) {
        this.optimisedForFastStartup = optimisedForFastStartup;
        int numSupportedLanguages = W3wLanguageEnum.values().length;
        primaryWords = new String[numSupportedLanguages][];
    }

    private void addWord(final W3wLanguageEnum language, final int number, final String word, final boolean primary) {
        if (primary) {
            if (primaryWords[language.ordinal()] == null) {
                // The row is sized by the language's word-list length, so a number at or above it
                // throws ArrayIndexOutOfBoundsException.
                final int length = language.getWordListLength();
                primaryWords[language.ordinal()] = new String[length];
            }
            primaryWords[language.ordinal()][number] = word;
        }

        // Fast startup skips building the accent-free map; secondary words are kept only as plain
        // lists here.
        if (optimisedForFastStartup) {
            if (!primary) {
                if (secondaryWordString.get(language) == null) {
                    secondaryWordString.put(language, new ArrayList<>());
                    secondaryWordNumber.put(language, new ArrayList<>());
                }
                secondaryWordString.get(language).add(word);
                secondaryWordNumber.get(language).add(Integer.valueOf(number));
            }
        } else {
            // Primary and secondary words both enter the map, so either spelling finds the same
            // word number.
            final String noAccent = removeDiacriticalMarks(word).toLowerCase();
            final WordEntryData data = new WordEntryData(language, number, primary);
            noAccentWordLookup.put(noAccent, data);
        }
    }

    public String getWord(final W3wLanguageEnum language, final int wordNumber) {
        // Throws NullPointerException if no primary word of this language was added, since its row
        // is still null.
        return primaryWords[language.ordinal()][wordNumber];
    }

    public WordEntryData getWordNumber(final String word) {
        WordEntryData data;
        if (optimisedForFastStartup) {
            // Languages are tried in ordinal order, primary words before secondary ones within
            // each; the first collator match is returned, and null if nothing matches.
            for (int langNumber = 0; langNumber < primaryWords.length; langNumber++) {
                if (primaryWords[langNumber] != null) {
                    final W3wLanguageEnum lang = W3wLanguageEnum.values()[langNumber];
                    final Collator collator = lang.getCollator();
                    for (int wordNumber = 0; wordNumber < primaryWords[langNumber].length; wordNumber++) {
                        if (primaryWords[langNumber][wordNumber] != null && collator.equals(primaryWords[langNumber][wordNumber], word)) {
                            return new WordEntryData(lang, wordNumber, true);
                        }
                    }
                    final List<String> secondaryWordsForLang = secondaryWordString.get(lang);
                    if (secondaryWordsForLang != null) {
                        for (int i = 0; i < secondaryWordsForLang.size(); i++) {
                            if (collator.equals(secondaryWordsForLang.get(i), word)) {
                                final int wordNumber = secondaryWordNumber.get(lang).get(i);
                                return new WordEntryData(lang, wordNumber, false);
                            }
                        }
                    }
                }
            }
            return null;
        } else {
            // The input is normalised the same way as at load time, so case and the accents the
            // table covers are ignored; an unknown word gives null.
            String noAccent = removeDiacriticalMarks(word).toLowerCase();
            data = noAccentWordLookup.get(noAccent);
        }
        return data;

    }

    /**
     * Remove accents from string
     *
     * @param string String containing accent chars
     * @return String with chars without accent
     */
    public static String removeDiacriticalMarks(final String string) {
        return removeDiacritic(string);
    }

    public static String removeDiacritic(String source) {
        char[] result = new char[source.length()];
        char one;
        for (int i = 0; i < source.length(); i++) {
            one = source.charAt(i);
            // Chars outside U+00C0 to U+017F, including ASCII, pass through unchanged, so the
            // result always has the source's length.
            if (one >= '\u00c0' && one <= '\u017f') {
                one = diacriticTable.charAt(one - '\u00c0');
            }
            result[i] = one;
        }
        return new String(result);
    }

    public void addLanguage(final String filename, final W3wLanguageEnum language) throws IOException {
        try (FileInputStream in = new FileInputStream(filename)) {
            addLanguage(in, language);
        }
    }

    public void addLanguage(final InputStream inputStream, final W3wLanguageEnum language) throws IOException {
        // The whole stream goes into one buffer sized by available(), read until it is full or the
        // stream ends.
        final int fileLength = inputStream.available();
        final ReadableByteChannel channel = Channels.newChannel(inputStream);
        final ByteBuffer buffer = ByteBuffer.allocate(fileLength);
        while (buffer.hasRemaining() && channel.read(buffer) != -1) {
            // keep reading until the stream ends or the buffer is full
        }
        ((Buffer) buffer).flip();

        int wordStart = 0;
        int wordNumber = 0;
        boolean gotPrimary = false;

        final byte[] entireBuffer = buffer.array();
        // Decoding happens before parsing, so the delimiter bytes tested below are decoded values.
        IOUtil.decodeBytes(entireBuffer, entireBuffer.length);
        // Each line holds one word number, with comma-separated entries: a primary word, then
        // secondary spellings. Example: "cat,kat" LF "dog" gives word 0 with primary cat and
        // secondary kat, then word 1 with primary dog from the tail. Two LFs in a row add an empty
        // word and still advance the number.
        for (int i = 0; i < fileLength; i++) {
            byte b = entireBuffer[i];
            // Every CR, LF or CR LF pair ends a line and advances the word number; the LF of a pair
            // only moves the word start past it. Text after the last delimiter is stored below.
            if (b == 10 && i > 0 && entireBuffer[i - 1] == 13) {
                wordStart = i + 1;
            } else if (b == 13 || b == 10) {
                final int len = i - wordStart;
                String word = new String(entireBuffer, wordStart, len, "UTF-8");
                addWord(language, wordNumber, word, !gotPrimary);
                wordStart = i + 1;
                wordNumber++;
                gotPrimary = false;
            } else if (b == 44) { // ,
                final int len = i - wordStart;
                String word = new String(entireBuffer, wordStart, len, "UTF-8");
                addWord(language, wordNumber, word, !gotPrimary);
                // After the first comma, every later entry on the line is secondary until the line
                // ends.
                gotPrimary = true;
                wordStart = i + 1;
            }
        }
        // Text after the final delimiter, such as a last line with no newline, is added here;
        // nothing is added if the file ends with a delimiter.
        if (wordStart < fileLength) {
            addWord(language, wordNumber, new String(entireBuffer, wordStart, fileLength - wordStart, "UTF-8"), !gotPrimary);
        }
    }

    public List<String> getAllWords() {
        List<String> allWords = new ArrayList<>();
        // Covers each loaded language in ordinal order: every primary slot, null for unfilled
        // ones, then any secondary words, which exist only in fast-startup mode.
        for (int langNumber = 0; langNumber < primaryWords.length; langNumber++) {
            if (primaryWords[langNumber] == null) {
                continue;
            }
            final W3wLanguageEnum lang = W3wLanguageEnum.values()[langNumber];
            for (int wordNumber = 0; wordNumber < primaryWords[langNumber].length; wordNumber++) {
                allWords.add(primaryWords[langNumber][wordNumber]);
            }
            final List<String> secondaryWordsForLang = secondaryWordString.get(lang);
            if (secondaryWordsForLang != null) {
                for (int i = 0; i < secondaryWordsForLang.size(); i++) {
                    allWords.add(secondaryWordString.get(lang).get(i));
                }
            }
        }
        return allWords;
    }
}
