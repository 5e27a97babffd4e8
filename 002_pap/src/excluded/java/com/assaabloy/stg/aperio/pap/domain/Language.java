/*
 * Lists the languages the application can offer. English is always enabled, while each other
 * language is enabled by its own profile flag, read when the enum is initialised. LanguageRegistry
 * gathers the locales of the enabled languages in declaration order and resolves a tag to a
 * supported locale, falling back to English.
 */
package com.assaabloy.stg.aperio.pap.domain;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public enum Language {

    ENGLISH    (Locale.ENGLISH, true),
    FRENCH     (Locale.FRENCH, "use.French"),
    GERMAN     (Locale.GERMAN, "use.German"),
    SPANISH    ("es", "use.Spanish"),
    PORTUGUESE ("pt", "use.Portuguese"),
    SWEDISH    ("sv", "use.Swedish");

    private final PapLocale locale;
    private final boolean enabled;

    /**
     * For example, SPANISH passes "es", which becomes new Locale("es") before the use.Spanish
     * profile flag is read.
     */
    Language(String language, String flagKey) {
        this(new Locale(language), flagKey);
    }

    Language(Locale locale, String flagKey) {
        this(locale, ProfileFlags.readFlag(flagKey));
    }

    Language(Locale locale, boolean enabled) {
        this.locale = new PapLocale(locale);
        this.enabled = enabled;
    }


    public PapLocale getLocale() {
        return locale;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public static class LanguageRegistry {

        /**
         * Insertion order keeps getSupportedLocales in enum declaration order, with English first.
         */
        private static final Set<PapLocale> SUPPORTED_LOCALES = new LinkedHashSet<>();


        static {
            initSupportedLocales();
        }


        private static void initSupportedLocales() {
            SUPPORTED_LOCALES.clear();

            for (Language language : values()) {
                if (language.isEnabled()) {
                    SUPPORTED_LOCALES.add(language.getLocale());
                }
            }
        }


        public static PapLocale[] getSupportedLocales() {
            return SUPPORTED_LOCALES.toArray(new PapLocale[0]);
        }


        /**
         * For example, "fr" returns the French locale only when use.French is enabled. An
         * unsupported tag or a disabled language falls back to English, and the lookup depends on
         * PapLocale equality.
         */
        public static PapLocale forTag(String localeTag) {
            PapLocale locale = new PapLocale(new Locale(localeTag));
            if (SUPPORTED_LOCALES.contains(locale)) {
                return locale;
            }
            return Language.ENGLISH.getLocale();
        }
    }
}
