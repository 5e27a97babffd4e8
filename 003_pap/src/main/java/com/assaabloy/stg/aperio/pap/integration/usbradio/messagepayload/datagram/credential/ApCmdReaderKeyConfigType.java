/*
 * Maps each read key config type to a one-byte wire code; only a DESFire type and an illegal
 * marker exist, and toApCmd writes just that code.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

/**
 * The kind of read key that leads an RFID read key parameter, sent as one byte.
 */
public enum ApCmdReaderKeyConfigType implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {

    APCMD_MIFARE_DESFIRE_KEY_CFG(0),
    /**
     * The marker uses ApCmdU8.MAX_VALUE, the top one-byte code; ApCmdReadKeyCfg.UNKNOWN is built
     * from it.
     */
    APCMD_MIFARE_ILLEGAL_KEY_CFG(ApCmdU8.MAX_VALUE);

    private final ApCmdU8 codeU8;

    ApCmdReaderKeyConfigType(int code) {
        this.codeU8 = new ApCmdU8(code);
    }

    @Override
    public ApCmdU8 getCode() {
        return codeU8;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(codeU8);
    }
}
