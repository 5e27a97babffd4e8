/*
 * Online variant of the RFID configuration display; its update never shows a compatibility warning
 * because it always passes an empty Optional to the shared base update.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;

import java.util.Collection;
import java.util.Optional;

public final class OnlineRfidConfigurationPanel extends RfidConfigurationPanel {
    public OnlineRfidConfigurationPanel(final String rfidNameTranslationKey) {
        super(rfidNameTranslationKey);
    }

    public void update(final Collection<ValuePair> data) {
        update(data, Optional.empty());
    }
}
