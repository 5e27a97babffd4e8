package com.assaabloy.stg.aperio.pap.gui.util;

/**
 * A value pair provider that also has a title translation key.
 */
public interface Presentable extends ValuePairProvider {
    /**
     * Translation key of the title that ValuePairFactory.createValuePairWithTitle pairs with the
     * first value.
     */
    String getTitleTranslationKey();
}
