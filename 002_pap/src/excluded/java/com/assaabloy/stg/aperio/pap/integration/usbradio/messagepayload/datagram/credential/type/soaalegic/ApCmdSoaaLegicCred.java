/*
 * Holds Legic card ID bytes, either read from a command or given directly, with the length limit
 * handed to U8ArrayCredentialData.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.soaalegic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.U8ArrayCredentialData;

public class ApCmdSoaaLegicCred extends U8ArrayCredentialData {

    private static final long serialVersionUID = -5300108110585593478L;
    /**
     * Limit of 10 passed by both constructors; U8ArrayCredentialData applies it.
     */
    private static final int MAX_CARD_ID_LENGTH = 10;

    public ApCmdSoaaLegicCred(final ReadAperioCommand readCommand) {
        super(readCommand, MAX_CARD_ID_LENGTH);
    }

    public ApCmdSoaaLegicCred(final ApCmdU8... data) {
        super(data, MAX_CARD_ID_LENGTH);
    }
}
