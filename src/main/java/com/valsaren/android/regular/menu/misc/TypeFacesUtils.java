package com.valsaren.android.regular.menu.misc;

import android.graphics.Typeface;

/** The menu's typefaces, taken from the system's font families. */
public final class TypeFacesUtils {

    public enum Font { RobotoItalic, SansSerifLight }

    private TypeFacesUtils() {
    }

    public static Typeface getFont(Font font) {
        return font == Font.RobotoItalic
                ? Typeface.create("sans-serif", Typeface.ITALIC)
                : Typeface.create("sans-serif-light", Typeface.NORMAL);
    }
}
