package com.elnevia.words;

public interface IWordList {
    String getWord(int wordNumber);

    /**
     * @return the number of the word, or -1 if the list doesn't hold it
     */
    int getWordNumber(String word);

    int size();
}
