/*
 * Produces OfflineMifareStep pages bound to the firmware version given at construction.
 * createStep, createPageStep and create each return a new, empty step, so steps from one factory
 * share the firmware version but no form state. getType and toString match the step's own
 * credential type and label.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.mifareclassic;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.base.PageStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.base.PageStepFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

public class OfflineMifareStepFactory extends PageStepFactory<MifareSettings> {

    private static final long VERSION = 1L;

    private final ApCmdRfIfcVersion firmwareVersion;
 
    public OfflineMifareStepFactory(ApCmdRfIfcVersion firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
    
    /**
     * Each call builds a fresh step; duplicating entered values goes through the step's copy
     * instead.
     */
    public OfflineMifareStep createStep() {
        return new OfflineMifareStep(firmwareVersion);
    }
    
    @Override
    public CredentialType getType() {
        return CredentialType.OFFLINE_MIFARE_CLASSIC;
    }
    
    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate("mifareClassic.offline", new Object[0]);
    }

    @Override
    public PageStep createPageStep() {
        return createStep();
    }

    @Override
    public CredentialFactory create() {
        return createStep();
    }
}
