/*
 * Maps numeric codes 0 to 5 to a hardware-info kind and the device parameter read for that kind,
 * with UNKNOWN for any other code.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamIdType;

enum HardwareInfoType {
    UNKNOWN(0,ExtendedParamId.APPAR_EXT_ID_UNDEFINED),
    PCB_ID(1,ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION),
    MAIN_TYPE(2,ParamId.APCMD_PARAMID_INFO_DEVICE),
    READER_TYPE(3,ParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO),
    UHF_PCB_ID(4,ExtendedParamId.EXTENDED_INFO_RADIO_HW_VERSION),
    SEC_PCB_ID(5,ExtendedParamId.EXTENDED_INFO_SECURE_HW_VERSION);

    private final int code;
    private final ParamIdType paramId;

    HardwareInfoType(int code, ParamIdType paramId) {
        this.code = code;
        this.paramId = paramId;
    }

    int getCode() {
        return code;
    }

    ParamIdType getParamId() {
        return paramId;
    }

    static HardwareInfoType fromCode(int code) {
        // Relies on the declaration order matching the codes: fromCode(3) returns READER_TYPE,
        // while -1 or 6 fall outside the range and return UNKNOWN. Reordering or inserting
        // constants would change what each code returns.
        if (code <= (HardwareInfoType.values().length - 1) && code >= 0) {
            return HardwareInfoType.values()[code];
        } else {
            return UNKNOWN;
        }
    }

    public boolean isReader() {
        return this == READER_TYPE;
    }
}
