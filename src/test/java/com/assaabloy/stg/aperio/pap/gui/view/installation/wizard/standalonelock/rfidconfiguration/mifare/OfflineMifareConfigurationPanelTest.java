/*
 * Checks that setting a second model on the offline MIFARE configuration panel replaces the sector
 * list rather than keeping or merging the one loaded before.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.rfidconfiguration.mifare;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdMifareKeyType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.credentials.ApCmdMifareKey;

import org.junit.jupiter.api.Test;

class OfflineMifareConfigurationPanelTest {

    @Test
    void aLoadedConfigurationReplacesTheSectorsTheTableHeld() {
        OfflineMifareConfigurationPanel panel = new OfflineMifareConfigurationPanel();
        // The first load holds sectors 5 and 6.
        panel.setModel(model(new ApCmdU8(5), new ApCmdU8(6)));

        // the same sectors in the other order, as when the popup is opened again on another setup
        panel.setModel(model(new ApCmdU8(6), new ApCmdU8(5)));

        // The result must hold 6 then 5, in the new order; keeping the earlier list would give 5
        // then 6, and merging would give duplicates or the old order.
        assertArrayEquals(new ApCmdU8[] {new ApCmdU8(6), new ApCmdU8(5)}, panel.getResult().getCardSetup().getSectorList());
    }

    /**
     * Builds a model with the given sectors, zero for the next two values and a key B with bytes 1
     * to 6; only the sectors vary between calls.
     */
    private static OfflineMifareConfigurationModel model(ApCmdU8... sectors) {
        return new OfflineMifareConfigurationModel(sectors, ApCmdU8.ZERO, ApCmdU8.ZERO, new ApCmdMifareKey(
                ApCmdMifareKeyType.APCMD_MIFARE_KEY_B, new ApCmdU8(1), new ApCmdU8(2), new ApCmdU8(3),
                new ApCmdU8(4), new ApCmdU8(5), new ApCmdU8(6)));
    }
}
