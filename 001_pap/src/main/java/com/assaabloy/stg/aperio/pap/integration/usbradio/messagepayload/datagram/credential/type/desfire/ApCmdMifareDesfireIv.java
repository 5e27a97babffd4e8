/*
 * Lists the four DESFire initialisation vector choices with one-byte codes 0 to 3, from DEFAULT_IV
 * to NXP_UID_KEYNR_AID_IV. Each constant wraps its code in an ApCmdU8, which toApCmd encodes for
 * the wire and getCode exposes to ApCmdEnumHelper. There are no labels and no unknown sentinel.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;

public enum ApCmdMifareDesfireIv implements ApCmdEnumHelper.BaseEnum, ApCmdDataType {

    DEFAULT_IV(0),
    NXP_UID_AID_IV(1),
    NXP_MF2GO_IV(2),
    NXP_UID_KEYNR_AID_IV(3);

    private final ApCmdU8 code;

    /**
     * The code is fixed per constant, so adding a choice means adding a new, distinct value.
     */
    ApCmdMifareDesfireIv(final int value) {
        this.code = new ApCmdU8(value);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.code);
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return this.code;
    }

}
