/*
 * Declares how a MIFARE key setup takes sector bytes and reports its key length and its largest
 * data length.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public interface KeyConfig {
    public void setSectorData(final ApCmdU8... keyBytes);

    public int getKeyLength();

    public int getMaxDataLength();
}
