/*
 * Turns a read Aperio command into a MIFARE credential tagged with the credential type given at
 * construction.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;

public class CommonMifareCredentialFactory extends ApCmdCredentialFactory {
	public CommonMifareCredentialFactory(ApCmdCredType credentialType) {
		super(credentialType);
	}

	@Override
	public ApCmdCredential<?> createCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
		// Parses the raw command into an ApCmdMifareCred, then wraps it together with the type
		// stored by the base factory; ServiceException can propagate from this step.
		return new ApCmdMifareCredential(new ApCmdMifareCred(readAperioCommand), getCredentialType());
	}
}
