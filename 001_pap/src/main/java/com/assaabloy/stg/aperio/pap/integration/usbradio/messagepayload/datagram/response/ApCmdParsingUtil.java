/*
 * Offers two lenient decoders that log a bad byte instead of throwing. isMsgId answers false for
 * an id it cannot resolve, and parseReadyState falls back to SodaReadyState.NOT_RETRIEVED.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.SodaReadyState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import org.tinylog.Logger;

public class ApCmdParsingUtil {

    public static boolean isMsgId(final ApCmdMsgId msgId, final ApCmdU8 code, final Device<?> device) {
        try {
            return msgId == ApCmdMsgId.valueOf(code);
        } catch (IllegalArgumentException e) {
            Logger.error(e, "Received invalid messageId from " + device + " when");
            return false;
        }
    }

    public static SodaReadyState parseReadyState(final ApCmdU8 code, final Device<?> device) {
        final SodaReadyState readyState;
        try {
            readyState = SodaReadyState.fromCode(code);
        } catch (IllegalArgumentException e) {
            Logger.error(e, "Received invalid Soda ready state: " + code.toHex() + " from " + device + " when sending " + ApCmdMsgId.APCMD_MSGID_VERIFY_ITEM_KCV);
            // Callers therefore cannot tell an unreadable state byte from one that decoded to
            // NOT_RETRIEVED, except through the error log.
            return SodaReadyState.NOT_RETRIEVED;
        }
        return readyState;
    }
}
