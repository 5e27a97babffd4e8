package com.assaabloy.stg.commons.swing.common.messages;

import java.util.Locale;

/**
 * Messages of the client in the default locale, from the named resource bundles.
 */
public class ClientMessages extends MergedMessages {

    public ClientMessages(String... baseNames) {
        // The default locale is read once here; a later Locale.setDefault does not affect this
        // instance.
        super(Locale.getDefault(), baseNames);
    }
}
