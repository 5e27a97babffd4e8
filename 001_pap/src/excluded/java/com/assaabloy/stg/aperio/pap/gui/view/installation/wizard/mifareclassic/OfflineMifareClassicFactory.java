/*
 * Describes the offline credential type in the wizard and creates its steps. Each step it hands
 * out is a new OfflineMifareClassicStep built with the radio interface version given to the
 * constructor. createStep and getPanelFactory both go through newStep, so every call returns a
 * separate instance, and the step itself also serves as the panel factory.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.mifareclassic;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.credentials.base.AbstractWizardFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.credentials.base.AbstractWizardStep;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

public class OfflineMifareClassicFactory extends AbstractWizardFactory<MifareClassicOfflineState> {

  private static final long serialVersionUID = 1L;

  /**
   * Passed to every step it creates; there it decides whether the security checkbox and master key
   * field are shown.
   */
  private final ApCmdRfIfcVersion rfIfcVersion;

  public OfflineMifareClassicFactory(final ApCmdRfIfcVersion rfIfcVersion) {
    this.rfIfcVersion = rfIfcVersion;
  }

  public OfflineMifareClassicStep newStep() {
    return new OfflineMifareClassicStep(rfIfcVersion);
  }

  @Override
  public CredentialType getCredentialType() {
    return CredentialType.OFFLINE_MIFARE_CLASSIC;
  }

  @Override
  public String toString() {
    return ResourceBundlePAP.TRANSLATOR.translate("mifareClassic.offline");
  }

  @Override
  public AbstractWizardStep createStep() {
    return newStep();
  }

  @Override
  public CredentialPanelFactory getPanelFactory() {
    return newStep();
  }
}
