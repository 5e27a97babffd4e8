/*
 * Base for checksum types that hold a 16-bit value. toApCmd encodes only that checksum, so a
 * subclass adds nothing to the encoded form unless it overrides toApCmd.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

public abstract class AbstractApCmdChecksum extends ApCmd implements ApCmdDataType {
    private final ApCmdU16 checksum;

    public AbstractApCmdChecksum(final ApCmdU16 checksum) {
        super();
        this.checksum = checksum;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(this.checksum);
    }
}
