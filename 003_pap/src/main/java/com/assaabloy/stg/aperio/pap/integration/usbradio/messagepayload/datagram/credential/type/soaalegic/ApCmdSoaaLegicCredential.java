package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaalegic;

import com.assaabloy.stg.aperio.pap.domain.credentials.soaalegic.SoaaLegicCredential;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdCredType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCredential;

/**
 * This class represents the SOAA Legic credential of an aperio command
 */
public class ApCmdSoaaLegicCredential extends ApCmdCredential<ApCmdSoaaLegicCred> {


    /**
     * Constructor for the Legic credential
     *
     * @param readAperioCommand read_aperio_command
     * @throws ServiceException is thrown if something went wrong
     */
    public ApCmdSoaaLegicCredential(ReadAperioCommand readAperioCommand) throws ServiceException {
        // The type is fixed, so this credential always reports SOAA_LEGIC regardless of payload.
        super(ApCmdCredType.SOAA_LEGIC, new ApCmdSoaaLegicCred(readAperioCommand));
    }

    /**
     * Constructor for the Legic credential
     *
     * @param apCmdU8s array of the card sn
     */
    public ApCmdSoaaLegicCredential(ApCmdU8... apCmdU8s) {
        // Builds from card id bytes already in hand instead of parsing a command.
        super(ApCmdCredType.SOAA_LEGIC, new ApCmdSoaaLegicCred(apCmdU8s));
    }

    /**
     * Only the raw bytes reach the domain credential; no bit length is kept.
     */
    @Override
    public SoaaLegicCredential toCredential() {
        return new SoaaLegicCredential(getCredentialData().getData());
    }
}
