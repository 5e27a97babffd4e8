package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;

public class LegicCredentialFactory extends ApCmdCredentialFactory {

	/**
	 * Instantiates a new credential reader with the credential type used to create credentials.
	 *
	 * @param type the credential type for credentials created by this reader
	 */
	public LegicCredentialFactory(ApCmdCredType type) {
		super(type);
	}

	/**
	 * Returns the LEGIC-specific type so callers can avoid a cast; createCredential delegates here
	 * for the generic reader path.
	 */
	public ApCmdLegicCredential readCredential(ReadAperioCommand command) throws ServiceException{
		return new ApCmdLegicCredential(new ApCmdLegicCred(command), getType());
	}

	@Override
	public ApCmdCredential createCredential(ReadAperioCommand command) throws ServiceException{
		return readCredential(command);
	}
}
