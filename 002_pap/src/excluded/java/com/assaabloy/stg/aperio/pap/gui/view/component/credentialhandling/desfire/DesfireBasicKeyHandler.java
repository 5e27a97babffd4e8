/*
 * Supplies panels for plain DESFire keys. The handler base keeps the firmware version, and
 * createPanel builds a new DesfireBasicKeyPanel for that same version each time it is called.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

public class DesfireBasicKeyHandler extends DesfireKeyHandlerBase<DesfireBasicKeyModel> {

    private static final long serialVersionUID = 1L;

    public DesfireBasicKeyHandler(ApCmdRfIfcVersion version) {
        super(version);
    }

    @Override
    public DesfireBasicKeyPanel createPanel() {
        return new DesfireBasicKeyPanel(version);
    }
}
