/*
 * Maps one-byte encryption type codes to constants: no encryption, AES-128 and
 * APCMD_ENCTYPE_TRANSP. valueOf(ApCmdU8) finds a constant by code through ApCmdEnumHelper, and
 * toApCmd writes the code as a single byte. This overload sits beside the enum's own
 * valueOf(String), which still looks constants up by name.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public enum ApCmdEncryptionInfo implements ApCmdDataType, ApCmdEnumHelper.BaseEnum {

    APCMD_ENCTYPE_NONE(0x00),
    APCMD_ENCTYPE_AES128(0x01),
    /**
     * The codes are not contiguous: the third constant uses 0x10, not 0x02.
     */
    APCMD_ENCTYPE_TRANSP(0x10);

    private final ApCmdU8 codeU8;

    ApCmdEncryptionInfo(int code) {
        this.codeU8 = new ApCmdU8(code);
    }

    public static ApCmdEncryptionInfo valueOf(ApCmdU8 codeU8) {
        return ApCmdEnumHelper.getValueByCode(ApCmdEncryptionInfo.values(), codeU8);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{codeU8});
    }

    @Override
    public ApCmdU8 getCode() {
        return codeU8;
    }
}
