/*
 * Pairs an ApCmdPinNumber with the PIN_NUMBER credential type. It is built from a command stream
 * or from a PIN string, and toCredential turns it into the domain PinCodeCredential.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.pinnumber;

import com.assaabloy.stg.aperio.pap.domain.credentials.pin.PinCodeCredential;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;

public class ApCmdPinNumberCredential extends ApCmdCredential<ApCmdPinNumber> {

	public ApCmdPinNumberCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
		super(ApCmdCredType.PIN_NUMBER, new ApCmdPinNumber(readAperioCommand));
	}

	public ApCmdPinNumberCredential(String pinCode) {
		super(ApCmdCredType.PIN_NUMBER, new ApCmdPinNumber(pinCode));
	}

	@Override
	public PinCodeCredential toCredential() {
		// getPinNumber returns a cloned array, so the domain credential does not share this array.
		return new PinCodeCredential(getCredentialData().getPinNumber());
	}
}
