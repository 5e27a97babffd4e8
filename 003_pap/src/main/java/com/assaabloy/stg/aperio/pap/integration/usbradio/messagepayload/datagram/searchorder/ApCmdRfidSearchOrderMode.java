/*
 * Lists the two search-order modes with their one-byte codes: 0 for fixed order and 1 for
 * automatic order. valueOf decodes the mode byte when a search order is read, and toApCmd writes
 * the code back as a single byte.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.searchorder;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum ApCmdRfidSearchOrderMode implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {
    RFID_SEARCH_MODE_FIX_ORDER(0),
    RFID_SEARCH_MODE_AUTO_ORDER(1);

    private final ApCmdU8 codeU8;

    private ApCmdRfidSearchOrderMode(final int codeU8) {
        this.codeU8 = new ApCmdU8(codeU8);
    }

    public static ApCmdRfidSearchOrderMode valueOf(final ApCmdU8 codeU8) {
        // Finds the constant by its byte code through the shared enum helper.
        return ApCmdEnumHelper.getValueByCode(values(), codeU8);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Encodes only the one-byte code.
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{this.codeU8});
    }

    @Override
    public ApCmdU8 getCode() {
        return this.codeU8;
    }

}
