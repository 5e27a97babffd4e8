/*
 * Holds DesFire card ID bytes, either read from a command or given directly, with the length limit
 * handed to U8ArrayCredentialData.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaadesfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.U8ArrayCredentialData;

public class ApCmdSoaaDesFireCred extends U8ArrayCredentialData {

    private static final long serialVersionUID = -1377328433177604127L;

    /**
     * Limit of 10 passed by both constructors; U8ArrayCredentialData applies it.
     */
    private static final int MAX_CARD_ID_LENGTH = 10;

    public ApCmdSoaaDesFireCred(final ReadAperioCommand readCommand) {
        super(readCommand, MAX_CARD_ID_LENGTH);
    }

    public ApCmdSoaaDesFireCred(final ApCmdU8... data) {
        super(data, MAX_CARD_ID_LENGTH);
    }

}
