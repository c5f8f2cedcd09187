/*
 * Holds one language's words in a fixed array of primary words indexed by word number, plus
 * parallel lists of secondary spellings. It finds a word's number by scanning both with the
 * language's collator, so each lookup takes time linear in the list size.
 */
package com.elnevia.words;

import com.elnevia.W3wLanguageEnum;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public final class ArrayWordList implements IWordList, IWordListSetter {

    private String[] primary;
    private List<String> secondaryWordString = new ArrayList<>();
    private List<Integer> secondaryWordNumber = new ArrayList<>();
    private W3wLanguageEnum language;
    private Collator collator;

    public ArrayWordList(W3wLanguageEnum language) {
        this.language = language;
        // 40001 slots for ENGLISH and 25001 for any other language; a word number outside that
        // range makes addWord or getWord throw ArrayIndexOutOfBoundsException.
        primary = new String[(language == W3wLanguageEnum.ENGLISH) ? 40001 : 25001];
        secondaryWordString = new ArrayList<String>();
        secondaryWordNumber = new ArrayList<Integer>();
        this.language = language;
        this.collator = language.getCollator();
    }

    @Override
    public String getWord(int wordNumber) {
        return primary[wordNumber];
    }

    @Override
    public int getWordNumber(String word) {
        for (int i = 0; i < primary.length; i++) {
            // Slots never filled stay null and are skipped; the first slot whose word the collator
            // treats as equal wins.
            if (primary[i] != null && collator.equals(primary[i], word)) {
                return i;
            }
        }
        // Secondary spellings are checked only after no primary word matches; -1 means neither
        // list matched.
        for (int i = 0; i < secondaryWordString.size(); i++) {
            if (collator.equals(secondaryWordString.get(i), word)) {
                return secondaryWordNumber.get(i);
            }
        }
        return -1;
    }

    @Override
    public void addWord(int number, String word, boolean isPrimary) {
        if (isPrimary) {
            // A second primary word for the same number replaces the first.
            primary[number] = word;
        } else {
            // Both lists grow together, so index i in one belongs to index i in the other.
            secondaryWordString.add(word);
            secondaryWordNumber.add(Integer.valueOf(number));
        }
    }

    @Override
    public int size() {
        // Counts slots, empty ones included, not words added.
        return primary.length;
    }
}
