/*
 * A single Seos factory class covers several credential types: each instance is created for one
 * type and passes that type to every ApCmdSeosCredential it reads.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.seos;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;

public class CommonSeosCredentialFactory extends ApCmdCredentialFactory{

	public CommonSeosCredentialFactory(ApCmdCredType credentialType) {
		super(credentialType);
	}

	@Override
	public ApCmdCredential<?> createCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
		// getCredentialType returns the type given to this factory's constructor, so credentials
		// created here carry the type the factory was registered with.
		return new ApCmdSeosCredential(readAperioCommand, getCredentialType());
	}
}
