package com.elnevia.words;

public interface IWordListSetter {
    void addWord(int number, String word, boolean isPrimary);
}
