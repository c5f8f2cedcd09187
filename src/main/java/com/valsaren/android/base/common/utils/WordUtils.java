package com.valsaren.android.base.common.utils;

/** Word-case helpers. */
public final class WordUtils {

    private WordUtils() {
    }

    /** Upper-cases the first letter of each word. */
    public static String capitalize(String text) {
        if (text == null) return null;
        StringBuilder builder = new StringBuilder(text.length());
        boolean first = true;
        for (char c : text.toCharArray()) {
            builder.append(first ? Character.toTitleCase(c) : c);
            first = Character.isWhitespace(c);
        }
        return builder.toString();
    }
}
