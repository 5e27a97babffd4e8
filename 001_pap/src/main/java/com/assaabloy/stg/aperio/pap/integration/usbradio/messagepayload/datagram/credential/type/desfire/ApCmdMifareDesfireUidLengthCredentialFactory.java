/*
 * Decodes payloads of the MIFARE_DESFIRE_UID_LENGTH credential type, which the constructor hands
 * to ApCmdCredentialFactory, into ApCmdMifareDesfireUidLengthCredential objects. The generic
 * createCredential hook forwards to the typed createUidLengthCredential, and both build the
 * credential from the payload. Decoding reads the uid length, UID, data length and data in that
 * order, as the credential data's payload constructor defines.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;

/**
 * Reader for ApCmdCredType.MIFARE_DESFIRE_UID_LENGTH payloads, decoded as
 * ApCmdMifareDesfireUidLengthCredential.
 */
public class ApCmdMifareDesfireUidLengthCredentialFactory extends ApCmdCredentialFactory {

    public ApCmdMifareDesfireUidLengthCredentialFactory() {
        super(ApCmdCredType.MIFARE_DESFIRE_UID_LENGTH);
    }

    /**
     * Typed entry point, so callers get the concrete credential class without casting; decoding
     * consumes bytes from the payload as it goes.
     */
    public ApCmdMifareDesfireUidLengthCredential createUidLengthCredential(final ReadAperioCommand payload) throws ServiceException{
        return new ApCmdMifareDesfireUidLengthCredential(payload);
    }

    /**
     * Forwards to the typed method, so both entry points decode the payload the same way.
     */
    @Override
    public ApCmdCredential createCredential(final ReadAperioCommand payload) throws ServiceException{
        return createUidLengthCredential(payload);
    }

}
