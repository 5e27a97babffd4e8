/*
 * Common base for DESFire credential descriptors. It keeps the reader's RF interface version for
 * subclasses and reports the DESFire credential type and the translated "desfire" name.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.desfire;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialDescriptorBase;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

public abstract class DesfireHandlerBase<M extends DesfireCredentialBase<?>> extends CredentialDescriptorBase<M> {

    /**
     * Stored as given by the constructor; this class only exposes it to subclasses.
     */
    protected final ApCmdRfIfcVersion rfIfcVersion;

    protected DesfireHandlerBase(ApCmdRfIfcVersion rfIfcVersion) {
        this.rfIfcVersion = rfIfcVersion;
    }

    @Override
    public CredentialType getCredentialType() {
        return CredentialType.MIFARE_DESFIRE;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("desfire");
    }
}
