/*
 * Wraps ApCmdMifareDesfireCred under the MIFARE_DESFIRE credential type and turns it into the
 * domain DesfireCredential. Both constructors only build the inner credential, either from a
 * command stream or from UID and data arrays, and pass it to the base class. getDescriptor returns
 * a new DesfireCredential built from the UID and data copies that the inner credential hands out.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.domain.credential.DomainCredential;
import com.assaabloy.stg.aperio.pap.domain.a.desfire.DesfireCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.AbstractApCmdCredential;

public class ApCmdMifareDesfireCredential extends AbstractApCmdCredential<ApCmdMifareDesfireCred> {

	private static final long serialVersionUID = 338088700858985588L;

	public ApCmdMifareDesfireCredential(ReadAperioCommand readAperioCommand) {
		super(CredentialType.MIFARE_DESFIRE, new ApCmdMifareDesfireCred(readAperioCommand));
	}

	public ApCmdMifareDesfireCredential(ApCmdU8[] uid, ApCmdU8... data) {
		super(CredentialType.MIFARE_DESFIRE, new ApCmdMifareDesfireCred(uid, data));
	}

	/**
	 * Creates a new domain object on each call from the inner credential's getUid and getData
	 * copies.
	 */
	public DesfireCredential toDesfireCredential() {
		return new DesfireCredential(getCredentialData().getUid(), getCredentialData().getData());
	}

	@Override
	public DomainCredential getDescriptor() {
		return toDesfireCredential();
	}
}
