package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaamifareclassic;

import com.assaabloy.stg.aperio.pap.domain.credentials.soaamifareclassic.SoaaMifareClassicCredential;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;

/**
 * This class represents the SOAA MIFARE Classic credential of an aperio command
 */
public class ApCmdSoaaMifareClassicCredential extends ApCmdCredential<ApCmdSoaaMifareClassicCred> {


    /**
     * Constructor for the MifareClassic credential
     *
     * @param readAperioCommand read_aperio_command
     * @throws ServiceException is thrown if something went wrong
     */
    public ApCmdSoaaMifareClassicCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
        // The type is fixed, so this credential always reports SOAA_MIFARE_CLASSIC regardless of
        // payload.
        super(ApCmdCredType.SOAA_MIFARE_CLASSIC, new ApCmdSoaaMifareClassicCred(readAperioCommand));
    }

    /**
     * Constructor for the MifareClassic credential
     *
     * @param apCmdU8s array of the card sn
     */
    public ApCmdSoaaMifareClassicCredential(ApCmdU8... apCmdU8s) {
        // Builds from card id bytes already in hand instead of parsing a command.
        super(ApCmdCredType.SOAA_MIFARE_CLASSIC, new ApCmdSoaaMifareClassicCred(apCmdU8s));
    }

    /**
     * Passes only the raw bytes on; the domain credential gets no bit length.
     */
    @Override
    public SoaaMifareClassicCredential toCredential() {
        return new SoaaMifareClassicCredential(getCredentialData().getData());
    }
}
