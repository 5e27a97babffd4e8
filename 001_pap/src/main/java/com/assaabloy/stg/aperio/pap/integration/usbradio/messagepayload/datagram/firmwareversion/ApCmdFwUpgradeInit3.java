package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

/**
 * Same layout as AbstractApCmdFwUpgradeInit, but the block size is a 16-bit value, which allows
 * blocks larger than 255 bytes.
 */
public class ApCmdFwUpgradeInit3 extends ApCmd implements ApCmdDataType {

    private final ApCmdU32 startAddressInFlash;
    private final ApCmdUBaseValue totalFirmwareDataLengthInBytes;
    private final ApCmdFwMcuIdentifier mcuId;
    private final ApCmdBoolean firstBlock;
    private final ApCmdU16 dataBlockSize;

    /**
     * Build message to initiate firmware data transmission to mcu
     *
     * @param startAddressInFlash             the address in flash where the firmware should be written
     * @param totalFirmwareDataLengthInBytes  the total length of the firmware data in bytes
     * @param mcuId                           the id of the target Mcu
     * @param firstBlock                      whether this is the first block
     * @param dataBlockSize                   the number of data bytes to send in each data message
     */
    public ApCmdFwUpgradeInit3(
            ApCmdU32 startAddressInFlash,
            ApCmdUBaseValue totalFirmwareDataLengthInBytes,
            ApCmdFwMcuIdentifier mcuId,
            ApCmdBoolean firstBlock,
            ApCmdU16 dataBlockSize) {
        this.startAddressInFlash = startAddressInFlash;
        this.totalFirmwareDataLengthInBytes = totalFirmwareDataLengthInBytes;
        this.mcuId = mcuId;
        this.firstBlock = firstBlock;
        this.dataBlockSize = dataBlockSize;
    }

    /**
     * Field order defines the wire layout; the only difference from the one-byte variant is the
     * width of the final field.
     */
    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(startAddressInFlash, totalFirmwareDataLengthInBytes, mcuId, firstBlock, dataBlockSize);
    }
}
