package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.EnumUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * APCMD RFID search mode enumeration
 */
public enum RfidSearchMode implements EnumUtils.CodedValue, Encodable {
    /**
     * The code is the single mode byte that starts the search order datagram: 0 for fixed order, 1
     * for auto order.
     */
    RFID_SEARCH_MODE_FIX_ORDER(0),
    RFID_SEARCH_MODE_AUTO_ORDER(1);

    private final ApCmdU8 code;

    RfidSearchMode(int code) {
        this.code = ApCmdU8.of(code);
    }

    /**
     * Maps the first byte of a decoded search order to a mode by matching its code.
     */
    public static RfidSearchMode fromU8(ApCmdU8 value) {
        return EnumUtils.findEnum(value, values());
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(new ApCmdBaseValue[]{code});
    }

    public ApCmdU8 getU8() {
        return code;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getU8();
    }
}
