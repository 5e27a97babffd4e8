/*
 * Describes the MIFARE Classic credential type for the credential handling screens and hands out
 * its configuration panels. The RF interface version given to the constructor is passed to every
 * MifareClassicPanel2 it creates. Both newConfigPanel and newComponent route through createPanel,
 * so each returns a fresh panel built for that version. The credential type and the translated
 * display name are fixed.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialComponent;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialDescriptorBase;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

public class MifareClassicFactory extends CredentialDescriptorBase<MifareConfigValue> {
    private static final long serialVersionUID = 1L;
    private final ApCmdRfIfcVersion version;

    public MifareClassicFactory(ApCmdRfIfcVersion version) {
        this.version = version;
    }

    /**
     * Each call builds a new panel; nothing is cached or shared between callers.
     */
    public MifareClassicPanel2 createPanel() {
        return new MifareClassicPanel2(this.version);
    }

    @Override
    public CredentialType getType() {
        return CredentialType.MIFARE_CLASSIC;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("mifareClassic");
    }

    @Override
    public CredentialConfigPanel newConfigPanel() {
        return createPanel();
    }

    @Override
    public CredentialComponent newComponent() {
        return createPanel();
    }
}
