/*
 * Represents a Seos credential whose data carries a 16-bit length, taking its credential type from
 * the caller so that one class serves several types. Data comes from a command stream or from
 * given sector bytes, and toCredential converts it into the domain SeosCredential.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.seos;

import com.assaabloy.stg.aperio.pap.domain.credentials.seos.SeosCredential;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;

public class ApCmdSeosCredential extends ApCmdCredential<ApCmdBitsLengthCred.DataLengthU16>{

	public ApCmdSeosCredential(ReadAperioCommand readAperioCommand, ApCmdCredType apCmdCredType) throws ServiceException {
		// DataLengthU16 consumes the credential's bytes from the reader; the type is not read
		// here.
		super(apCmdCredType, new ApCmdBitsLengthCred.DataLengthU16(readAperioCommand));
	}

	public ApCmdSeosCredential(ApCmdU8[] sectorData, ApCmdU16 dataLen, ApCmdCredType apCmdCredType) {
		super(apCmdCredType, new ApCmdBitsLengthCred.DataLengthU16(sectorData, dataLen));
	}

	@Override
	public SeosCredential toCredential() {
		// The data, its length in bits and the type given at construction all pass through to the
		// domain credential unchanged.
		return new SeosCredential(getCredentialData().getData(), getCredentialData().getDataLengthInBits(), getCredType());
	}

}
