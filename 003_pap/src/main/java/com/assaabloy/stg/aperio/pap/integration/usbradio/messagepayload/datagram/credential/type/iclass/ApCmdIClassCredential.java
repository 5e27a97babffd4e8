/*
 * Wraps an iClass credential payload, made of data bytes with a one-byte length field, in the
 * generic credential container tagged ICLASS. The payload comes either from parsing a
 * ReadAperioCommand, which may throw ServiceException, or from given data and length values.
 * toCredential builds the domain credential from the payload's data and its length in bits.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.iclass;

import com.assaabloy.stg.aperio.pap.domain.credentials.iclass.IClassCredential;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;

public class ApCmdIClassCredential extends ApCmdCredential<ApCmdBitsLengthCred.DataLengthU8> {

    public ApCmdIClassCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
        super(ApCmdCredType.ICLASS, new ApCmdBitsLengthCred.DataLengthU8(readAperioCommand));
    }

    /**
     * dataLen is passed to the payload unchanged; toCredential later reads the length back from
     * that payload as a bit count.
     */
    public ApCmdIClassCredential(ApCmdU8[] sectorData, ApCmdU8 dataLen) {
        super(ApCmdCredType.ICLASS, new ApCmdBitsLengthCred.DataLengthU8(sectorData, dataLen));
    }

    @Override
    public IClassCredential toCredential() {
        // The length handed to the domain credential is the bit length reported by the payload,
        // not the array size of the data.
        return new IClassCredential(getCredentialData().getData(), getCredentialData().getDataLengthInBits());
    }

}
