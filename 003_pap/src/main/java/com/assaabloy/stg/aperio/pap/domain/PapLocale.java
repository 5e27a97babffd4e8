/*
 * Wraps a Locale for a language the program offers, with the four supported ones kept as constants
 * in a fixed set. Equality, and so set membership, compares the wrapped locale and its string form
 * by reflection, letting a freshly built instance match a constant.
 */
package com.assaabloy.stg.aperio.pap.domain;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Hold information about PAP supported languages.
 */
public class PapLocale implements Serializable {
    public static final PapLocale SWEDISH = new PapLocale(new Locale("sv")); //NON-NLS
    public static final PapLocale FRENCH = new PapLocale(Locale.FRENCH);
    public static final PapLocale ENGLISH = new PapLocale(Locale.ENGLISH);
    public static final PapLocale GERMAN = new PapLocale(Locale.GERMAN);

    /**
     * A LinkedHashSet, so getSupportedLocales lists English, French, German, Swedish in insertion
     * order.
     */
    private static final Set<PapLocale> PAP_SUPPORTED_LOCALES;

    private final Locale locale;
    private final String name;

    static {
        PAP_SUPPORTED_LOCALES = new LinkedHashSet<>();
        PAP_SUPPORTED_LOCALES.add(ENGLISH);
        PAP_SUPPORTED_LOCALES.add(FRENCH);
        PAP_SUPPORTED_LOCALES.add(GERMAN);
        PAP_SUPPORTED_LOCALES.add(SWEDISH);
    }

    public PapLocale(Locale locale) {
        this.locale = locale;
        this.name = locale.toString();
    }

    public Locale getLocale() {
        return locale;
    }

    public String getSaveName() {
        return name;
    }

    /**
     * Converts a language string into a supported PapLocale.
     *
     * @param language the language of the locale.
     * @return the matching supported locale, or English if the language is not supported.
     */
    public static PapLocale convertStringToLocale(String language) {
        // Locale lowercases the language, so "FR" builds an instance equal to FRENCH, which is
        // returned as the new equal instance, not the constant itself; an unsupported code such as
        // "es" gives ENGLISH.
        PapLocale papLocale = new PapLocale(new Locale(language));

        if (PAP_SUPPORTED_LOCALES.contains(papLocale)) {
            return papLocale;
        } else {
            return ENGLISH;
        }
    }

    public static PapLocale[] getSupportedLocales() {
        return PAP_SUPPORTED_LOCALES.toArray(new PapLocale[PAP_SUPPORTED_LOCALES.size()]);
    }

    @Override
    public boolean equals(Object o) {
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        // Names the language in that language itself, so French appears by its French name
        // whatever the interface language.
        return GlobalFunctions.capitalize(locale.getDisplayLanguage(locale));
    }

}
