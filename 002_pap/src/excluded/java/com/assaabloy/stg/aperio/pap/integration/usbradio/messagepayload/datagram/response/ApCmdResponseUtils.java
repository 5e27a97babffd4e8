/*
 * Offers lenient lookups that log and fall back instead of propagating parse failures.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.response;

import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ReadyState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import org.tinylog.Logger;

public class ApCmdResponseUtils {
    public static boolean isMessageId(ApCmdMsgId expectedMessageId, ApCmdU8 actualMessageId, Device device) {
        try {
            // An IllegalArgumentException from fromCode is logged with the device and turned into
            // false, so callers cannot tell a mismatch from an unparseable byte.
            return expectedMessageId == ApCmdMsgId.fromCode(actualMessageId);
        } catch (IllegalArgumentException e) {
            Logger.error(e, "Received invalid messageId from " + device + " when");
            return false;
        }
    }

    public static ReadyState parseReadyState(ApCmdU8 readyByte, Device device) {
        try {
            return ReadyState.fromCode(readyByte);
        } catch (IllegalArgumentException e) {
            Logger.error(e, "Received invalid Soda ready state: " + readyByte.toHexString() + " from " +
                    device + " when sending " + ApCmdMsgId.APCMD_MSGID_VERIFY_ITEM_KCV);
            // Unparseable ready bytes become NOT_RETRIEVED; the log text always names the
            // verify-item-KCV message, whoever the caller is.
            return ReadyState.NOT_RETRIEVED;
        }
    }
}
