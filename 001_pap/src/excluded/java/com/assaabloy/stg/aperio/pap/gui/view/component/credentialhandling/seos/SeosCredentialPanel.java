/*
 * Turns the two text fields of a generic credential input panel into a Seos credential, and
 * supplies a Seos-specific help key and a translated name for the credential type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.seos;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.seos.SeosCredential;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialInputPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;

public class SeosCredentialPanel extends CredentialInputPanel.Base<ApCmdBitsLengthCred.DataLengthU16> {

	public SeosCredentialPanel() {
		super(HelpIDKey.OVERRIDE_CREDENTIAL_SEOS);
	}

	/**
	 * Reads the raw text of both fields when called and passes it on unchecked, always with the
	 * default format; createModel delegates here.
	 */
	protected SeosCredential buildSeosCredential() {
		return new SeosCredential(getFirstTextField().getText(), getSecondTextField().getText(),
				SeosCredential.DEFAULT_FORMAT);
	}

	@Override
	public String toString() {
		return ResourceBundlePAP.TRANSLATOR.translate("credential.type.seos");
	}

	@Override
	protected DomainCredential createModel() {
		return buildSeosCredential();
	}

}
