/*
 * Wraps the DESFire payload under the MIFARE_DESFIRE credential type. It builds from a command
 * reader or from a UID and data. toCredential turns it into the domain MifareDesfireCredential.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.domain.credentials.desfire.MifareDesfireCredential;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;

public class ApCmdMifareDesfireCredential extends ApCmdCredential<ApCmdMifareDesfireCred> {
    public ApCmdMifareDesfireCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
        super(ApCmdCredType.MIFARE_DESFIRE, new ApCmdMifareDesfireCred(readAperioCommand));
    }

    /**
     * Validation of the UID length and the 48-byte data cap happens in the payload constructor.
     */
    public ApCmdMifareDesfireCredential(ApCmdU8[] uid, ApCmdU8... sectorData) {
        super(ApCmdCredType.MIFARE_DESFIRE, new ApCmdMifareDesfireCred(uid, sectorData));
    }

    @Override
    public MifareDesfireCredential toCredential() {
        // The getters return copies, so the domain object gets its own arrays.
        return new MifareDesfireCredential(getCredentialData().getUid(), getCredentialData().getData());
    }
}
