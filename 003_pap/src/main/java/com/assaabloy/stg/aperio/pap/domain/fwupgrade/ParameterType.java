/*
 * Links each numeric parameter type code to the device parameter id that holds its value.
 */
package com.assaabloy.stg.aperio.pap.domain.fwupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;

enum ParameterType {
    UNKNOWN(0, ExtendedParamId.APPAR_EXT_ID_UNDEFINED),
    PCB_ID(1, LegacyParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION),
    MAIN_TYPE(2, LegacyParamId.APCMD_PARAMID_INFO_DEVICE),
    READER_TYPE(3, LegacyParamId.APCMD_PARAMID_INFO_MAIN_CONFIG_INFO),
    UHF_PCB_ID(4, ExtendedParamId.EXTENDED_INFO_RADIO_HW_VERSION),
    SEC_PCB_ID(5, ExtendedParamId.EXTENDED_INFO_SECURE_HW_VERSION);

    private final int parameterValue;
    private final ParamId paramId;

    ParameterType(int parameterValue, ParamId paramId) {
        this.parameterValue = parameterValue;
        this.paramId = paramId;
    }

    int getValue() {
        return this.parameterValue;
    }

    ParamId getParamId() {
        return this.paramId;
    }

    /**
     * Indexes values() directly, which holds only while each code equals its constant's position:
     * 3 gives READER_TYPE, while 6 or -1 give UNKNOWN.
     */
    static ParameterType valueOf(final int parameterValue) {
        if (parameterValue > values().length - 1 || parameterValue < 0) {
            return UNKNOWN;
        }
        return values()[parameterValue];
    }
}
