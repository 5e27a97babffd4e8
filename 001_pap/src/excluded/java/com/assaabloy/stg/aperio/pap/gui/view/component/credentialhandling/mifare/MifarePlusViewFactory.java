/*
 * Creates MIFARE Plus configuration panels tied to one firmware version. createView and
 * createDefaultView each build a new MifarePlusPanel from that version.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.mifare;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.ConfigSource;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialDescriptorBase;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

public class MifarePlusViewFactory extends CredentialDescriptorBase<MifarePlusValue> {

    /**
     * Handed to each panel, where it decides whether IOSMART diversification is offered.
     */
    private final ApCmdRfIfcVersion version;

    public MifarePlusViewFactory(ApCmdRfIfcVersion version) {
        this.version = version;
    }

    @Override
    public ConfigSource<MifarePlusValue> createView() {
        return new MifarePlusPanel(version);
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.MIFARE_PLUS;
    }

    @Override
    public String toString(){
        return ResourceBundlePAP.TRANSLATOR.translate("mifarePlus");
    }

    @Override
    public CredentialPanelFactory createDefaultView() {
        // The default view is the same as a normal view: a new panel with no values loaded.
        return createView();
    }
}
