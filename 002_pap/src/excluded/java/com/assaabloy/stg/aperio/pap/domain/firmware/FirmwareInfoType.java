/*
 * Maps a numeric firmware information code to one of four kinds of firmware information, each
 * paired with the parameter id used to request it, and falls back to UNKNOWN for codes out of
 * range.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamIdType;

enum FirmwareInfoType {
    UNKNOWN(0, ExtendedParamId.APPAR_EXT_ID_UNDEFINED),
    MAIN_FW_VERSION(1, ParamId.APCMD_PARAMID_INFO_MAIN_FW_VERSION),
    MAIN_BOOTLOADER_VERSION(2, ParamId.APCMD_PARAMID_INFO_MAIN_BOOTLOADER_VERSION),
    SIO_DEVICE_NFO_VERSION(3, ParamId.APCMD_PARAMID_INFO_SIO_DEVINFO);

    private final int code;
    private final ParamIdType paramId;

    FirmwareInfoType(int code, ParamIdType paramId) {
        this.code = code;
        this.paramId = paramId;
    }

    int getCode() {
        return this.code;
    }
    ParamIdType getParamId() {
        return this.paramId;
    }

    /**
     * Indexes values() directly with the code, so each constant's code must equal its declaration
     * position. For example, fromCode(2) yields MAIN_BOOTLOADER_VERSION, while -1 or 4 yield
     * UNKNOWN.
     */
    static FirmwareInfoType fromCode(int code) {
        if (code <= values().length-1 && code >= 0) {
            return values()[code];
        }
        return UNKNOWN;
    }
}
