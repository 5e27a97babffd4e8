/*
 * Factory bound to the MIFARE_DESFIRE_UID_LENGTH credential type, which is passed to the base
 * class. Each call to createCredential parses one DESFire UID-length credential from the given
 * command reader.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredentialFactory;

public class ApCmdMifareDesfireUidLengthFactory extends ApCmdCredentialFactory {

    public ApCmdMifareDesfireUidLengthFactory() {
        super(ApCmdCredType.MIFARE_DESFIRE_UID_LENGTH);
    }

    @Override
    public ApCmdCredential<?> createCredential(ReadAperioCommand readAperioCommand)
            throws ServiceException {
        // Parsing is delegated to the credential's reading constructor, so any ServiceException it
        // throws reaches the caller unchanged.
        return new ApCmdMifareDesfireUidLengthCredential(readAperioCommand);
    }
}
