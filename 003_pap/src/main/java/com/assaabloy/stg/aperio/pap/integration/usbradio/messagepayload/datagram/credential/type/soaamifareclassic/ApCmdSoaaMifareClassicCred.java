package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaamifareclassic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.U8ArrayCredentialData;

/**
 * Contains the bytes of the card sn
 */
public class ApCmdSoaaMifareClassicCred extends U8ArrayCredentialData {
    /**
     * Upper bound on the card id in bytes, used by U8ArrayCredentialData on both construction
     * paths.
     */
    private static final int MAX_CARD_ID_LENGTH = 10;

    /**
     * Constructor of credential
     *
     * @param readAperioCommand   required to get original payload
     * @throws ServiceException thrown if something went wrong
     */
    public ApCmdSoaaMifareClassicCred(ReadAperioCommand readAperioCommand) throws ServiceException {
        // Reads the card id from the command payload, subject to the same limit as the direct
        // constructor.
        super(readAperioCommand, MAX_CARD_ID_LENGTH);
    }

    /**
     * Constructor of credential
     *
     * @param cardId the card id
     */
    public ApCmdSoaaMifareClassicCred(ApCmdU8... cardId) {
        // Varargs, so single bytes or an array may be passed; the limit travels with them.
        super(cardId, MAX_CARD_ID_LENGTH);
    }
}
