/*
 * Supplies the MIFARE DESFire identifiers to the slot-planning rules in MifareConfigBase: the
 * panel is MIFARE_DESFIRE, and the primary and secondary configs are the DESFire UID and SE
 * entries read from the credential count map.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

public class MifareDesfireConfig extends MifareConfigBase {

    public MifareDesfireConfig(ApCmdRfIfcVersion version) {
        super(version);
    }

    @Override
    public CredentialType getPanel() {
        return CredentialType.MIFARE_DESFIRE;
    }

    @Override
    public CredentialConfig getPrimaryCredential() {
        return CredentialConfig.APCMD_MIFARE_DESFIRE_CFG_UID;
    }

    @Override
    public CredentialConfig getSecondaryCredential() {
        return CredentialConfig.APCMD_MIFARE_DESFIRE_CFG_SE;
    }

    @Override
    public CredentialConfig getTertiaryCredential() {
        // The plain DESFire config takes the tertiary role, so its count is what countRequired
        // returns and what the sector limit and threshold are checked against.
        return CredentialConfig.APCMD_MIFARE_DESFIRE_CFG;
    }
}
