package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaaseos;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.U8ArrayCredentialData;

/**
 * Contains the bytes of the card id of a SOAA Seos card, with the card id limit of the other SOAA
 * cards.
 */
public class ApCmdSoaaSeosCred extends U8ArrayCredentialData {

    /**
     * Both constructors pass this limit, so ids read from a lock and ids built in code share one
     * bound of 10 bytes.
     */
    private static final int MAX_CARD_ID_LENGTH = 10;

    public ApCmdSoaaSeosCred(ReadAperioCommand readAperioCommand) throws ServiceException {
        super(readAperioCommand, MAX_CARD_ID_LENGTH);
    }

    public ApCmdSoaaSeosCred(ApCmdU8... cardId) {
        super(cardId, MAX_CARD_ID_LENGTH);
    }
}
