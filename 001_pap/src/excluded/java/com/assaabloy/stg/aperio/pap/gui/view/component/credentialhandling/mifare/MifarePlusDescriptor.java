/*
 * Describes the MIFARE Plus credential type and creates its editing panels. It keeps the RFID
 * interface firmware version given at construction and passes it to each MifarePlusCredentialPanel
 * it creates. createConfigPanel and createPanelFactory both return a fresh
 * MifarePlusCredentialPanel, so one panel class serves both roles.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfigPanel;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialDescriptorBase;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

public class MifarePlusDescriptor extends CredentialDescriptorBase<MifarePlusCredentialConfig> {
    private static final long serialVersionUID = 1;

    /**
     * Handed unchanged to every panel created, which uses it as its RFID interface version.
     */
    private final ApCmdRfIfcVersion firmwareVersion;

    public MifarePlusDescriptor(final ApCmdRfIfcVersion version) {
        firmwareVersion = version;
    }

    /**
     * Returns a new panel on each call; nothing is cached, so callers never share panel state.
     */
    public MifarePlusCredentialPanel createCredentialPanel() {
        return new MifarePlusCredentialPanel(firmwareVersion);
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.MIFARE_PLUS;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("mifarePlus");
    }

    @Override
    public CredentialConfigPanel createConfigPanel() {
        return createCredentialPanel();
    }

    @Override
    public CredentialPanelFactory createPanelFactory() {
        return createCredentialPanel();
    }
}
