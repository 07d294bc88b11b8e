/*
 * Carries one country's details as plain fields, with getters and setters that do no checking,
 * conversion or copying: arrays and lists are stored and returned as the same objects, so a caller
 * that changes one changes the object's data too. The seventeen fields, in declared order, match
 * the seventeen cards the detail screen shows, from the name down to the flag. Borders hold
 * country codes that the detail screen turns into names with a separate lookup. Currencies and
 * Languages are read-only nested holders with no setters and no constructor arguments.
 */
package com.zaldatia.pojo;

import java.util.List;

/**
 * Holds the details of one country as read from the CountryInfo table. List-valued columns are
 * kept as arrays, and currencies and languages as lists of the objects Gson maps them into.
 */
public class CountryInfo {

    private String name;
    /**
     * Each entry is one domain; the detail screen shows India's as ".in".
     */
    private String[] topLevelDomain;
    private String[] callingCodes;
    private String capital;
    private String[] altSpellings;
    private String region;
    private String subregion;
    /**
     * Latitude then longitude as text; India's row gives the map link "geo:20,77?z=5".
     */
    private String[] latlng;
    private String demonym;
    /**
     * Kept as text without a unit; the detail card appends " km²", e.g. "3287590 km²".
     */
    private String area;
    private String[] timezones;
    /**
     * Three-letter codes, such as "IRL", rather than names; they are resolved to names through the
     * helper's code lookup before display.
     */
    private String[] borders;
    private String nativeName;
    private String numericCode;
    private List<Currencies> currencies;
    private List<Languages> languages;
    /**
     * Raw image bytes for the flag, decoded by the detail screen into the flag card's drawable;
     * null when no flag was read.
     */
    private byte[] flag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getTopLevelDomain() {
        return topLevelDomain;
    }

    public void setTopLevelDomain(String[] topLevelDomain) {
        this.topLevelDomain = topLevelDomain;
    }

    public String[] getCallingCodes() {
        return callingCodes;
    }

    public void setCallingCodes(String[] callingCodes) {
        this.callingCodes = callingCodes;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String[] getAltSpellings() {
        return altSpellings;
    }

    public void setAltSpellings(String[] altSpellings) {
        this.altSpellings = altSpellings;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSubregion() {
        return subregion;
    }

    public void setSubregion(String subregion) {
        this.subregion = subregion;
    }

    public String[] getLatlng() {
        return latlng;
    }

    public void setLatlng(String[] latlng) {
        this.latlng = latlng;
    }

    public String getDemonym() {
        return demonym;
    }

    public void setDemonym(String demonym) {
        this.demonym = demonym;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String[] getTimezones() {
        return timezones;
    }

    public void setTimezones(String[] timezones) {
        this.timezones = timezones;
    }

    public String[] getBorders() {
        return borders;
    }

    public void setBorders(String[] borders) {
        this.borders = borders;
    }

    public String getNativeName() {
        return nativeName;
    }

    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    public String getNumericCode() {
        return numericCode;
    }

    public void setNumericCode(String numericCode) {
        this.numericCode = numericCode;
    }

    public List<Currencies> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(List<Currencies> currencies) {
        this.currencies = currencies;
    }

    public List<Languages> getLanguages() {
        return languages;
    }

    public void setLanguages(List<Languages> languages) {
        this.languages = languages;
    }

    public byte[] getFlag() {
        return flag;
    }

    public void setFlag(byte[] flag) {
        this.flag = flag;
    }

    /**
     * One currency of the country. Gson fills it from the stored JSON object, so the field names
     * are the JSON keys.
     */
    public static class Currencies {
        /**
         * Shown on the detail card as "Code : INR", "Name : Indian rupee", "Symbol : ₹", one line
         * each.
         */
        private String code;
        private String name;
        private String symbol;

        public String getCode() {
            return code;
        }

        /**
         * Any key missing from the JSON leaves its field, and so this getter's result, null.
         */
        public String getName() {
            return name;
        }

        public String getSymbol() {
            return symbol;
        }
    }

    /**
     * One language spoken in the country, filled by Gson like Currencies.
     */
    public static class Languages {
        /**
         * Shown on the language card as "Name : Hindi" followed by "Native name : हिन्दी".
         */
        private String name;
        private String nativeName;

        public String getName() {
            return name;
        }

        public String getNativeName() {
            return nativeName;
        }
    }
}
