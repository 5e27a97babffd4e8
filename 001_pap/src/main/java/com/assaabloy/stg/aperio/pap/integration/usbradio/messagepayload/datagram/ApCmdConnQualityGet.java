/*
 * Builds a connection quality request whose only payload is a query index, stored as an unsigned
 * byte and encoded by toApCmd.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public class ApCmdConnQualityGet extends ApCmd implements ApCmdDataType {
    private static final long serialVersionUID = -2739846972738997909L;

    private final ApCmdU8 index;

    public ApCmdConnQualityGet(int queryIndex) {
        // Any range check on the int is left to the ApCmdU8 constructor.
        this.index = new ApCmdU8(queryIndex);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(index);
    }
}
