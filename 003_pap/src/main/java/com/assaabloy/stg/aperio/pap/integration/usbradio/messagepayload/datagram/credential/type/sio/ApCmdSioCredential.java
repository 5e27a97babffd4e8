/*
 * Wraps a credential whose bytes come with an explicit length in bits, held in an
 * ApCmdBitsLengthCred.DataLengthU16, and converts it into the domain SioCredential. The credential
 * type is supplied by the caller rather than fixed, so one class can carry whichever type it is
 * given. Data comes either from parsing a ReadAperioCommand or from byte values and a bit length
 * the caller already has.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.sio;

import com.assaabloy.stg.aperio.pap.domain.credentials.sio.SioCredential;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdBitsLengthCred;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;

/**
 * This class represents the sio-command that is sent to USB radio
 */
public class ApCmdSioCredential extends ApCmdCredential<ApCmdBitsLengthCred.DataLengthU16> {


    /**
     * Constructor for the sio credential
     *
     * @param readAperioCommand read_aperio_command
     * @param credType          the credential type
     * @throws ServiceException is thrown if something went wrong
     */
    public ApCmdSioCredential(ReadAperioCommand readAperioCommand, ApCmdCredType credType) throws ServiceException {
        // Reading the bytes and the bit length is left to DataLengthU16; any ServiceException it
        // raises passes straight out of this constructor.
        super(credType, new ApCmdBitsLengthCred.DataLengthU16(readAperioCommand));
    }

    /**
     * Builds the credential from values already in hand, so no parsing happens and no checked
     * exception is declared.
     */
    public ApCmdSioCredential(ApCmdU8[] apCmdU8s, ApCmdU16 dataLenInBits, ApCmdCredType apCmdCredType) {
        super(apCmdCredType, new ApCmdBitsLengthCred.DataLengthU16(apCmdU8s, dataLenInBits));
    }

    @Override
    public SioCredential toCredential() {
        // Data, bit length and type are passed through unchanged, so the domain object carries the
        // bit count alongside the bytes.
        return new SioCredential(getCredentialData().getData(), getCredentialData().getDataLengthInBits(), getCredType());
    }
}
