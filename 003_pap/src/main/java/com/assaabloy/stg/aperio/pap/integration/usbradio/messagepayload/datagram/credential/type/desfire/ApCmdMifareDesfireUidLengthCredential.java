/*
 * Wraps a DESFire credential payload made of a UID plus data in the generic credential container,
 * and tags it with the MIFARE_DESFIRE_UID_LENGTH type. The payload comes either from parsing a
 * ReadAperioCommand, which may throw ServiceException, or from UID and data values the caller
 * already has. toCredential reads that payload back to build the domain credential.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.domain.credentials.desfire.MifareDesfireUidLengthCredential;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;

public class ApCmdMifareDesfireUidLengthCredential extends ApCmdCredential<ApCmdMifareDesfireUidLengthCred> {

    public ApCmdMifareDesfireUidLengthCredential(ReadAperioCommand readAperioCommand)
            throws ServiceException {
        super(ApCmdCredType.MIFARE_DESFIRE_UID_LENGTH, new ApCmdMifareDesfireUidLengthCred(readAperioCommand));
    }

    /**
     * Because sectorData is varargs, a caller can pass no sector values at all, and the payload
     * then receives an empty array.
     */
    public ApCmdMifareDesfireUidLengthCredential(ApCmdU8[] uid, ApCmdU8... sectorData) {
        super(ApCmdCredType.MIFARE_DESFIRE_UID_LENGTH, new ApCmdMifareDesfireUidLengthCred(uid, sectorData));
    }

    @Override
    public MifareDesfireUidLengthCredential toCredential() {
        // The UID and the data are both read from the same payload object held by the base class.
        return new MifareDesfireUidLengthCredential(getCredentialData().getUid(), getCredentialData().getData());
    }
}
