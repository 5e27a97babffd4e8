/*
 * Selects which result enum decodes a reply's result byte: ParamResult, MgmtResult or UhfResult.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public enum ResultEnum {
    PARAM_RESULT,
    MGMT_RESULT,
    UHF_RESULT;

    public static ResultInterface valueOf(ResultEnum resultEnum, ApCmdU8 codeU8){
        switch(resultEnum){
            case PARAM_RESULT:
                return ParamResult.valueOf(codeU8);
            case MGMT_RESULT:
                return MgmtResult.valueOf(codeU8);
            case UHF_RESULT:
                return UhfResult.valueOf(codeU8);
            default:
                // Throws IllegalArgumentException for any constant that none of the cases handles.
                throw new IllegalArgumentException("There is no ResultInterface with: " + resultEnum);
        }
    }
}
