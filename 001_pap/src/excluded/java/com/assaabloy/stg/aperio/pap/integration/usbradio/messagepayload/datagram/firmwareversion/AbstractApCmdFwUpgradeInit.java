package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * Shared fields of a firmware upgrade init message whose block size is one byte.
 */
public abstract class AbstractApCmdFwUpgradeInit extends ApCmdDatagram implements Encodable {

    private final ApCmdU32 startAddressInFlash;
    /**
     * Kept as the base type, so the encoded width of the length follows the concrete value passed
     * in.
     */
    private final ApCmdUBaseValue totalFirmwareDataLengthInBytes;
    private final McuFirmwareType mcuId;
    private final ApCmdBoolean firstBlock;
    private final ApCmdU8 dataBlockSize;

    /**
     * Build message to initiate firmware data transmission to mcu
     *
     * @param startAddressInFlash             the address in flash where the firmware should be written
     * @param totalFirmwareDataLengthInBytes  the total length of the firmware data in bytes
     * @param mcuId                           the id of the target Mcu
     * @param firstBlock                      whether this is the first block
     * @param dataBlockSize                   the number of data bytes to send in each data message
     */
    AbstractApCmdFwUpgradeInit(ApCmdU32 startAddressInFlash,
                              ApCmdUBaseValue totalFirmwareDataLengthInBytes,
                              McuFirmwareType mcuId,
                              ApCmdBoolean firstBlock,
                              ApCmdU8 dataBlockSize) {
        this.startAddressInFlash = startAddressInFlash;
        this.totalFirmwareDataLengthInBytes = totalFirmwareDataLengthInBytes;
        this.mcuId = mcuId;
        this.firstBlock = firstBlock;
        this.dataBlockSize = dataBlockSize;
    }

    /**
     * Field order here defines the wire layout: address, length, MCU id, first block flag, block
     * size.
     */
    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(startAddressInFlash, totalFirmwareDataLengthInBytes, mcuId, firstBlock, dataBlockSize);
    }
}
