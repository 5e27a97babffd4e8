package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaadesfire;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.U8ArrayCredentialData;

/**
 * Contains the bytes of the card sn
 */
public class ApCmdSoaaDesFireCred extends U8ArrayCredentialData {
    /**
     * Upper bound on the card id in bytes; U8ArrayCredentialData is given this limit for both the
     * parsed and the directly built form.
     */
    private static final int MAX_CARD_ID_LENGTH = 10;

    /**
     * Constructor of credential
     *
     * @param readAperioCommand   required to get original payload
     * @throws ServiceException thrown if something went wrong
     */
    public ApCmdSoaaDesFireCred(ReadAperioCommand readAperioCommand) throws ServiceException {
        // The same limit applies when reading from a command as when building from bytes, so both
        // paths agree on the maximum size.
        super(readAperioCommand, MAX_CARD_ID_LENGTH);
    }

    /**
     * Constructor of credential
     *
     * @param cardId the card id
     */
    public ApCmdSoaaDesFireCred(ApCmdU8... cardId) {
        // Varargs, so a caller may pass individual bytes or an array; the limit is handed to the
        // superclass with the bytes.
        super(cardId, MAX_CARD_ID_LENGTH);
    }
}
