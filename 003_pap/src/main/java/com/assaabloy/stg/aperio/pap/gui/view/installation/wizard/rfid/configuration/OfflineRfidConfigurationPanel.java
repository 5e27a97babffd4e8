/*
 * Offline variant of the RFID configuration display, which adds a red warning row beneath the
 * listed values when the configuration is marked incompatible and otherwise shows only the values.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.util.GlobalConstant;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.awt.Color;
import java.util.Collection;
import java.util.Optional;

import javax.swing.JLabel;

public class OfflineRfidConfigurationPanel extends RfidConfigurationPanel {
    public OfflineRfidConfigurationPanel(final String rfidNameTranslationKey) {
        super(rfidNameTranslationKey);
    }

    public void update(final Collection<ValuePair> data, final boolean isCompatible) {
        // Incompatible data builds a new label on every call. Compatible data passes an empty
        // Optional, so the base update adds no warning row.
        update(data, isCompatible ? Optional.empty() : Optional.of(createCompatibilityWarningLabel()));
    }

    private static JLabel createCompatibilityWarningLabel() {
        final JLabel warningLabel = new JLabel(ResourceBundlePAP.TRANSLATOR.translate("doc.invalid.door.info.sector.data"));
        warningLabel.setForeground(Color.RED);
        warningLabel.setFont(GlobalConstant.FONT_PLAIN_SIZE_12);

        return warningLabel;
    }
}
