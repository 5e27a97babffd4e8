/*
 * Supplies the MIFARE Classic identifiers to the slot-planning rules in MifareConfigBase: the
 * panel is MIFARE_CLASSIC, and the primary, secondary and tertiary configs are the Classic UID, SE
 * and SECTOR entries whose counts the base class reads from the credential map.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

public class MifareClassicConfig extends MifareConfigBase {

    public MifareClassicConfig(ApCmdRfIfcVersion version) {
        super(version);
    }

    @Override
    public CredentialType getPanel() {
        return CredentialType.MIFARE_CLASSIC;
    }

    @Override
    public CredentialConfig getPrimaryCredential() {
        return CredentialConfig.APCMD_MIFARE_CLASSIC_CFG_UID;
    }

    @Override
    public CredentialConfig getSecondaryCredential() {
        return CredentialConfig.APCMD_MIFARE_CLASSIC_CFG_SE;
    }

    @Override
    public CredentialConfig getTertiaryCredential() {
        // The SECTOR count is the value countRequired returns and the one the sector limit and
        // threshold are checked against.
        return CredentialConfig.APCMD_MIFARE_CLASSIC_CFG_SECTOR;
    }

}
