package com.elnevia;

import java.text.Collator;
import java.util.Locale;

/**
 * The languages of the three-word addresses. ENGLISH comes first: word lists are searched in
 * this order, and sea addresses are always English.
 */
public enum W3wLanguageEnum {
    ENGLISH("en"), SPANISH("es"), PORTUGUESE("pt"), FRENCH("fr"), SWAHILI("sw"),
    SWEDISH("sv"), ITALIAN("it"), RUSSIAN("ru"), GERMAN("de"), TURKISH("tr");

    private final String languageCode;

    W3wLanguageEnum(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getNameInEnglish() {
        return new Locale(languageCode).getDisplayLanguage(Locale.ENGLISH);
    }

    /**
     * English numbers the land and sea words 0..40000; the other languages have land words only.
     */
    public int getWordListLength() {
        return this == ENGLISH ? 40001 : 25001;
    }

    /**
     * Compares words ignoring case and accents.
     */
    public Collator getCollator() {
        Collator collator = Collator.getInstance(new Locale(languageCode));
        collator.setStrength(Collator.PRIMARY);
        return collator;
    }
}
