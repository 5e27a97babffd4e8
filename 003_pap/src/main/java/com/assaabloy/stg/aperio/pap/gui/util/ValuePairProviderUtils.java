/*
 * Turns value pair providers into display strings, one per pair, in provider order and then pair
 * order, and wraps a plain list of pairs as a provider. A pair becomes its value alone when it is
 * flagged single-value, and otherwise its capitalised title followed by ": " and the value. In the
 * hiding variant, a pair flagged secret becomes its title only.
 */
package com.assaabloy.stg.aperio.pap.gui.util;

import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ValuePairProviderUtils {
    private ValuePairProviderUtils() {
    }

    // TODO - Investigate if this can be ordered after translation keys, i.e is it realistically possible to sort like this?
    public static List<String> getPresentableStrings(Iterable<ValuePairProvider> valuePairProviders) {
        return getPresentableStrings(valuePairProviders, false);
    }

    private static List<String> getPresentableStrings(Iterable<ValuePairProvider> valuePairProviders, boolean hideSecretInformation){
        List<String> presentableStrings = new ArrayList<>();

        for (ValuePairProvider valuePairProvider : valuePairProviders) {
            for (ValuePair valuePair : valuePairProvider.getValuePairs()) {
                // The secret check comes first, so a pair flagged both secret and single-value
                // shows only its title when hiding is on.
                if (hideSecretInformation && valuePair.hasSecretInformation()) {
                    presentableStrings.add(valuePair.getTitle());
                } else if (valuePair.isSingleValueKeyPair()) {
                    presentableStrings.add(valuePair.getValue());
                } else {
                    presentableStrings.add(getFormattedString(valuePair));
                }
            }
        }

        return presentableStrings;
    }

    public static List<String> getPresentableStringsAndHideSecretInformation(Iterable<ValuePairProvider> valuePairProviders){
        return getPresentableStrings(valuePairProviders, true);
    }

    private static String getFormattedString(ValuePair valuePair) {
        String title = GlobalFunctions.capitalize(valuePair.getTitle());

        // An empty value drops the separator: title "Creator" with value "PAP" gives "Creator:
        // PAP", and with "" gives just "Creator".
        if (valuePair.getValue().isEmpty()) {
            return title;
        } else {
            return title + ": " + valuePair.getValue();
        }
    }

    public static List<ValuePairProvider> createValuePairProviderList(List<ValuePair> valuePairs) {
        // The returned list is an immutable singleton.
        return Collections.singletonList(createValuePairProvider(valuePairs));
    }

    public static ValuePairProvider createValuePairProvider(List<ValuePair> valuePairs) {
        // Returns the given list itself, so later changes to it show through, and it reports
        // itself as never unknown.
        return new ValuePairProvider() {
            @Override
            public List<ValuePair> getValuePairs() {
                return valuePairs;
            }

            @Override
            public boolean isUnknown() {
                return false;
            }
        };
    }
}
