/*
 * Gives the two RFID search modes their one-byte codes and converts between code and member for
 * the search order datagram.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * APCMD RFID search mode enumeration
 */
public enum RfidSearchMode implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {
    /**
     * The collection constructor of the search order datagram always chooses this mode (code 0);
     * AUTO_ORDER (code 1) only appears when fromU8 reads it.
     */
    RFID_SEARCH_MODE_FIX_ORDER(0),
    RFID_SEARCH_MODE_AUTO_ORDER(1);

    /**
     * No label field, so toString gives the constant name.
     */
    private final ApCmdU8 code;

    RfidSearchMode(int code) {
        this.code = new ApCmdU8(code);
    }

    public static RfidSearchMode fromU8(ApCmdU8 value) {
        return ApCmdEnumHelper.getValueByCode(values(), value);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Unlike the other enums here, the code is passed directly rather than in an
        // ApCmdBaseValue array.
        return ConvertToApCmd.create(code);
    }

    public ApCmdU8 getU8() {
        return code;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getU8();
    }
}
