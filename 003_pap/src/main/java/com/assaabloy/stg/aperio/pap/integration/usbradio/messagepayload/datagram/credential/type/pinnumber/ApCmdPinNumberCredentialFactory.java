/*
 * Handles the PIN_NUMBER credential type, registered through the base factory's constructor.
 * createCredential reads a PIN credential from the stream, which consumes the length and PIN bytes
 * and checks that nothing is left over.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;

public class ApCmdPinNumberCredentialFactory extends ApCmdCredentialFactory{

	public ApCmdPinNumberCredentialFactory() {
		super(ApCmdCredType.PIN_NUMBER);
	}

	@Override
	public ApCmdCredential<?> createCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
		// Each call builds a new credential; a ServiceException raised while reading passes
		// straight to the caller.
		return new ApCmdPinNumberCredential(readAperioCommand);
	}
}
