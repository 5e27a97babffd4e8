/*
 * Supplies panels for diversified DESFire keys. The handler base keeps the firmware version, and
 * createPanel returns a new DesfireDiversifiedKeyPanel built for that version on each call.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

public class DesfireDiversifiedKeyHandler extends DesfireKeyHandlerBase<DesfireDiversifiedKeyModel> {

    private static final long serialVersionUID = 1L;

    public DesfireDiversifiedKeyHandler(ApCmdRfIfcVersion version) {
        super(version);
    }

    @Override
    public DesfireDiversifiedKeyPanel createPanel() {
        return new DesfireDiversifiedKeyPanel(version);
    }
}
