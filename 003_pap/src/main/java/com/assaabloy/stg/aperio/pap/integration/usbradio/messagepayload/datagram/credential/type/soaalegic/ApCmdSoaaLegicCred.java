package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaalegic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.U8ArrayCredentialData;

/**
 * Contains the bytes of the card sn
 */
public class ApCmdSoaaLegicCred extends U8ArrayCredentialData {
    /**
     * Upper bound on the card id in bytes, handed to U8ArrayCredentialData on both construction
     * paths.
     */
    private static final int MAX_CARD_ID_LENGTH = 10;

    /**
     * Constructor of credential
     *
     * @param readAperioCommand   required to get original payload
     * @throws ServiceException thrown if something went wrong
     */
    public ApCmdSoaaLegicCred(ReadAperioCommand readAperioCommand) throws ServiceException {
        // Reads the card id from the command payload with the same limit as the direct
        // constructor.
        super(readAperioCommand, MAX_CARD_ID_LENGTH);
    }

    /**
     * Constructor of credential
     *
     * @param cardId the card id
     */
    public ApCmdSoaaLegicCred(ApCmdU8... cardId) {
        // Varargs, so individual bytes or an array may be given; the limit is passed along with
        // them.
        super(cardId, MAX_CARD_ID_LENGTH);
    }
}
