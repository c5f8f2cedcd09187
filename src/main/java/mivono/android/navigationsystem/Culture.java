package mivono.android.navigationsystem;

import java.util.Locale;

/**
 * A language with an optional country, named like the locale folders: "pt" or "pt-BR".
 */
public class Culture {
    public final String languageName;
    public final String countryName;

    public Culture(String languageName, String countryName) {
        this.languageName = languageName;
        this.countryName = countryName == null ? "" : countryName;
    }

    public String getName() {
        return countryName.length() == 0 ? languageName : languageName + "-" + countryName;
    }

    public static Culture getCurrentCulture() {
        Locale locale = Locale.getDefault();
        return new Culture(locale.getLanguage(), locale.getCountry());
    }

    @Override
    public String toString() {
        return getName();
    }
}
