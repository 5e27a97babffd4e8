/*
 * Offers the Mifare Classic credential option in the wizard, labelled with the translated
 * soaa.mifare.classic text, and produces its editing panel. The firmware version and security flag
 * given at construction are handed unchanged to every MifareClassicPanel it creates.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.mifareclassic2;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialPanelFactory;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.RfidConfigurationPanel;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.credential.common.RfidConfigurator;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;

public class MifareClassicConfigurator extends RfidConfigurator<MifareClassicConfig> {

	private static final long serialVersionUID = 1L;
	private final ApCmdRfIfcVersion rfIfcVersion;
	private final boolean securityEnabled;

	public MifareClassicConfigurator(ApCmdRfIfcVersion rfIfcVersion, boolean securityEnabled) {
		this.rfIfcVersion = rfIfcVersion;
		this.securityEnabled = securityEnabled;
	}

	@Override
	public CredentialType getType() {
		return CredentialType.OSS_MIFARE_CLASSIC;
	}

	@Override
	public String toString() {
		return ResourceBundlePAP.TRANSLATOR.translate("soaa.mifare.classic");
	}

	@Override
	public RfidConfigurationPanel createPanel() {
		return newPanel();
	}

	@Override
	public CredentialPanelFactory getPanelInfo() {
		return newPanel();
	}
	
	/**
	 * Both createPanel and getPanelInfo go through here, so each call yields a separate new panel
	 * rather than a shared one. securityEnabled becomes the panel's offlineEnabled flag.
	 */
	public MifareClassicPanel newPanel() {
		return new MifareClassicPanel(rfIfcVersion, securityEnabled);
	}

}
