/*
 * Builds a table of localized strings from XML assets and answers lookups from it. A lookup with
 * no entry returns the id itself. On the first lookup the table is created and the asset locale
 * folder is scanned for culture folders. The device's current culture is matched against those
 * folders, with a fallback to "en", and one or two Strings.xml files are parsed into the table.
 * Matching uses language and country codes through a chain of static helpers that prefer an exact
 * pair, then a language-only culture, then looser matches. The table stays until unload clears it,
 * and the next lookup loads it again.
 */
package mivono.android.navigationsystem;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Looks up localized strings by id from XML assets under
 * mivono.navigationsystem/locale/<culture>/Strings.xml. The table is filled on the first lookup.
 */
public final class NativeStrings {

    /**
     * Source of both the asset manager and resource strings; kept for the object's whole lifetime.
     */
    private final Context context;

    // nativeStrings contains a list of string ids and their values for the chosen culture
    public HashMap<String, String> nativeStrings = null;

    public NativeStrings(Context _context) {
        this.context = _context;
    }

    /**
     * Resolves an Android string resource to its text and uses that text as the key into the
     * table, so the resource holds the lookup id rather than the final wording.
     */
    public String getStringById(int id) {
        return getNativeString(context.getString(id));
    }

    public String getNativeString(String stringID) {
        // Loads lazily on first use, or again after unload.
        if (nativeStrings == null) {
            loadNativeStrings();
        }

        String value = nativeStrings.get(stringID);

        // A missing id falls back to itself; an unknown "Menu.Title" returns "Menu.Title".
        if (value == null)
            value = stringID;

        return value;
    }

    public void loadNativeStrings() {
        // The map is created before any check, so a failed match leaves an empty table instead of
        // a null one that would trigger another load on every lookup.
        nativeStrings = new HashMap<String, String>();

        List<Culture> availableCultures = getAvailableCultures();

        // null covers an empty or unlisted locale folder; an empty list covers folders whose names
        // all failed the name pattern.
        if ((availableCultures == null) || availableCultures.isEmpty()) {
            Logger.LogE("No cultures found.");

            return;
        }

        Culture matchedCulture = null;
        Culture currentCulture = Culture.getCurrentCulture();

        // If the device culture has no match, one retry is made with the fallback culture;
        // currentCulture is swapped so the error log names the culture that was tried last.
        matchedCulture = matchCulture(currentCulture, availableCultures);
        if (matchedCulture == null) {
            currentCulture = localeFallbackCulture;
            matchedCulture = matchCulture(currentCulture, availableCultures);
        }

        if (matchedCulture == null) {
            Logger.LogE("Cannot match culture " + currentCulture);

            return;
        }

        // When the matched culture's name is more than its language, the language-level file is
        // loaded first and the culture's own file second. put overwrites equal ids, so culture
        // entries win and language entries fill the gaps; a missing language folder only logs an
        // exception.
        if (!matchedCulture.getName().equals(matchedCulture.languageName)) {
            /** load strings from matched culture of the same language */
            loadCulture(matchedCulture.languageName);
        }

        /** load strings using culture name */
        loadCulture(matchedCulture.getName());
    }

    public void loadCulture(String cultureName) {
        // Example: cultureName "de-AT" gives "mivono.navigationsystem/locale/de-AT/Strings.xml".
        String stringsFilePath = getLocaleFolderPath() + "/" + cultureName + "/" + localeStringsFileName;

        try (InputStream inputXmlFile = context.getAssets().open(stringsFilePath)) {

            // Every element is checked, whatever its tag name; only elements carrying both the id
            // and value attributes are added, and a repeated id keeps the last value parsed.
            Xml.parse(inputXmlFile, Xml.Encoding.UTF_8, new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
                    String valueID = atts.getValue(localeStringIdAttribute);
                    String value = atts.getValue(localeStringValueAttribute);

                    if ((valueID == null) || (value == null))
                        return;

                    nativeStrings.put(valueID, value);
                }
            });

        } catch (Exception e) {
            // A missing file or malformed XML is only logged; entries put before a parse error
            // stay in the table.
            Logger.LogE("Exception " + e.getMessage());
        }
    }

    /**
     * Drops the table; the next getNativeString runs the whole load again, culture matching
     * included.
     */
    public void unload() {
        nativeStrings = null;
    }

    public List<Culture> getAvailableCultures() {
        ArrayList<Culture> availableCultures = new ArrayList<Culture>();
        // Folder names must be lowercase letters, optionally followed by a hyphen and uppercase
        // letters. "pt-BR" gives language "pt" and country "BR"; "en" gives "en" with country "".
        // "en_US" and "en-us" are rejected and logged.
        String endRegex = "([a-z]+)(-([A-Z]+))?";
        Pattern pattern = Pattern.compile(endRegex);

        try {
            String[] availableLocales = context.getAssets().list(getLocaleFolderPath());

            // Returns null here, unlike the empty list returned when every name is rejected; the
            // caller checks for both.
            if ((availableLocales == null) || (availableLocales.length == 0))
                return null;

            Matcher m = null;

            for (String locale : availableLocales) {
                m = pattern.matcher(locale);
                if (!m.matches()) {
                    Logger.LogE("Found a locale with invalid culture name: " + locale);

                    continue;
                }

                String languageName = m.group(1);

                String countryName = m.group(3);
                if (countryName == null)
                    countryName = "";

                availableCultures.add(new Culture(languageName, countryName));
            }

        } catch (Exception e) {
            // On an exception, the cultures collected so far are still returned.
            Logger.LogE("Exception " + e.toString());
        }

        return availableCultures;
    }

    public String getLocaleFolderPath() {
        return assetsPath + "/" + localeFolderPath;
    }

    /**
     * culture and every available culture need non-null language and country names. Example:
     * available de, de-DE and en-AT, with current culture de-AT. There is no exact pair, the
     * language list is [de, de-DE] and the country list is [en-AT]. Both lists are non-empty, so
     * the first language match, de, is returned; its order follows getAvailableCultures.
     */
    public static Culture matchCulture(Culture culture, List<Culture> availableCultures) {
        Culture matchedCulture = null;

        String language = culture.languageName;
        String country = culture.countryName;

        // A culture without a country is matched by language only.
        if (country.length() == 0) {
            matchedCulture = matchCultureByLanguageName(language, availableCultures);
        }
        else {
            matchedCulture = findCultureFor(language, country, availableCultures);
            if (matchedCulture != null) {
                return matchedCulture;
            }

            List culturesForLanguage = getMatchesForLanguage(language, availableCultures);
            List culturesForCountry = getMatchesForCountry(country, availableCultures);

            // With no exact pair: if neither code is shared, the result is null. If only the
            // language is shared, the language-level match is used. If only the country is shared,
            // a culture of another language for that country is used.
            if (culturesForLanguage.isEmpty() && culturesForCountry.isEmpty()) {
                matchedCulture = null;
            }
            else if (culturesForCountry.isEmpty()) {
                matchedCulture = matchCultureByLanguageName(language, availableCultures);
            }
            else if (culturesForLanguage.isEmpty()) {
                matchedCulture = matchCultureByCountryName(country, availableCultures);
            }
            else {
                matchedCulture = (Culture) culturesForLanguage.get(0);
            }
        }

        return matchedCulture;
    }

    /**
     * Tries a culture whose language and country both equal the given code, ignoring case (for
     * "DE", "de-DE"), then the first culture with that country.
     */
    private static Culture matchCultureByCountryName(String country, List<Culture> c) {
        Culture culture = findCultureFor(country, country, c);
        if (culture == null) {
            culture = getItemOrDefault(getMatchesForCountry(country, c), 0, null);
        }

        return culture;
    }

    /**
     * Order of preference: first a language-only culture. Next, one whose country code equals the
     * language code, ignoring case (for "fr", "fr-FR" over "fr-CA"). Last, the first culture of
     * that language; null if none exists.
     */
    private static Culture matchCultureByLanguageName(String language, List<Culture> availableCultures) {
        for (int i = 0; i < availableCultures.size(); i++) {
            if ((availableCultures.get(i).languageName.equalsIgnoreCase(language))
                    && ((availableCultures.get(i).countryName == null) || (availableCultures.get(i).countryName.length() == 0)))
                return availableCultures.get(i);
        }

        Culture matchingCulture = findCultureFor(language, language, availableCultures);
        if (matchingCulture != null)
            return matchingCulture;

        return getItemOrDefault(getMatchesForLanguage(language, availableCultures), 0, null);
    }

    /**
     * Case-insensitive language filter that keeps the input order.
     */
    private static ArrayList<Culture> getMatchesForLanguage(String language, List<Culture> availableCultures) {
        ArrayList languageMatches = new ArrayList();

        for (int i = 0; i < availableCultures.size(); i++) {
            if (availableCultures.get(i).languageName.equalsIgnoreCase(language)) {
                languageMatches.add(availableCultures.get(i));
            }
        }

        return languageMatches;
    }

    /**
     * First culture matching both codes, in the order of the language list, or null.
     */
    private static Culture findCultureFor(String language, String country, List<Culture> c) {
        List cultures = intersect(getMatchesForLanguage(language, c), getMatchesForCountry(country, c));

        return (Culture) getItemOrDefault(cultures, 0, null);
    }

    /**
     * Returns defaultItem for any index out of range, so an empty list yields it instead of
     * throwing.
     */
    private static <Item> Item getItemOrDefault(List<Item> items, int index, Item defaultItem) {
        return (index >= 0) && (index < items.size()) ? items.get(index) : defaultItem;
    }

    /**
     * Keeps list1's order; membership uses contains, and both lists here are filtered from the
     * same list, so shared entries are the same objects.
     */
    private static <Item> List<Item> intersect(List<Item> list1, List<Item> list2) {
        if ((list1 == null) || (list2 == null))
            return null;

        ArrayList intersection = new ArrayList();
        for (Item v : list1)
            if (list2.contains(v))
                intersection.add(v);

        return intersection;
    }

    /**
     * A culture without a country never matches, even for an empty country argument; countryName
     * must be non-null.
     */
    private static ArrayList<Culture> getMatchesForCountry(String country, List<Culture> c) {
        ArrayList countryMatches = new ArrayList();

        for (int i = 0; i < c.size(); i++) {
            String otherCountry = c.get(i).countryName;
            if ((otherCountry.length() > 0) && (otherCountry.equalsIgnoreCase(country))) {
                countryMatches.add(c.get(i));
            }
        }

        return countryMatches;
    }


    private static final String assetsPath = "mivono.navigationsystem";
    private static final String localeFolderPath = "locale";

    private static final String localeStringsFileName = "Strings.xml";
    private static final String localeStringIdAttribute = "id";
    private static final String localeStringValueAttribute = "value";

    /**
     * Used when the device culture has no match; since it has no country, it is matched by
     * language only.
     */
    private static final Culture localeFallbackCulture = new Culture("en", "");
}
