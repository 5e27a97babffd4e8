/*
 * Creates ValuePairs for three common display cases through the package-private flagged
 * constructor.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

public final class ValuePairFactory {
    private ValuePairFactory() {
    }

    public static ValuePair createSingleValuePair(String value) {
        // The placeholder key is still translated, but SKIP_TITLE keeps it from being shown.
        return new ValuePair("text.unknown", value, ValuePair.DisplayProperty.SKIP_TITLE);
    }

    public static ValuePair createSecretValuePair(String translationKey, String value) {
        return new ValuePair(translationKey, value, ValuePair.DisplayProperty.SECRET_INFORMATION);
    }

    public static ValuePair createValuePairWithTitle(Presentable presentable) {
        // Uses only the first pair's value, so the presentable must provide at least one pair, or
        // get(0) throws.
        return new ValuePair(presentable.getTitleTranslationKey(), presentable.getValuePairs().get(0).getValue());
    }
}
