/*
 * Carries one block of firmware bytes with its 16-bit block number, and encodes them as the number
 * followed by the data bytes. The bytes are copied at construction and go through
 * ApCmdU8ArrayConverter when serialized.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

public class ApCmdFwUpgradeData extends ApCmdDatagram implements Encodable {

    private static final long serialVersionUID = 3374932260369618396L;

    /**
     * Number of this firmware data block
     */
    private final ApCmdU16 blockNumber;
    /**
     * Firmware binary data
     */
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] fwData;

    public ApCmdFwUpgradeData(ApCmdU16 blockNumber, ApCmdU8... data) {
        this.blockNumber = blockNumber;
        // The varargs array is cloned, so later changes to the caller's array do not alter the
        // stored block; a null array throws NullPointerException here.
        this.fwData = data.clone();
    }

    @Override
    public ApCmdPayload toBytes() {
        // The block number comes first, then each data byte in array order.
        return ApCmdPayload.fromValues(blockNumber).appendDatagramGroups(fwData);
    }

    public ApCmdU16 getBlockNumber() {
        return blockNumber;
    }
}
