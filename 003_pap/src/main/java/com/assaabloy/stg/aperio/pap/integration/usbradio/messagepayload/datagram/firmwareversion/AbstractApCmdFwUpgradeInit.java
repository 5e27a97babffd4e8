/*
 * Holds the five fields of a firmware-upgrade init command and turns them into a command through
 * ConvertToApCmd, always in the same order. The total length is typed as the general
 * ApCmdUBaseValue, so each subclass decides how wide that one field is; everything else is shared.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

public abstract class AbstractApCmdFwUpgradeInit extends ApCmd implements ApCmdDataType
{
    private final ApCmdU32 startAddressInFlash;
    /**
     * Typed as ApCmdUBaseValue so one subclass can pass a 16-bit length and another a full 32-bit
     * length.
     */
    private final ApCmdUBaseValue totalFirmwareDataLengthInBytes;
    private final ApCmdFwMcuIdentifier mcuId;
    private final ApCmdBoolean firstBlock;
    private final ApCmdU8 dataBlockSize;

    /**
     * Package-private, so only subclasses in this package can build an init command.
     */
    AbstractApCmdFwUpgradeInit(ApCmdU32 startAddressInFlash, ApCmdUBaseValue totalFirmwareDataLengthInBytes, ApCmdFwMcuIdentifier mcuId, ApCmdBoolean firstBlock,
        ApCmdU8 dataBlockSize)
    {
        this.startAddressInFlash = startAddressInFlash;
        this.totalFirmwareDataLengthInBytes = totalFirmwareDataLengthInBytes;
        this.mcuId = mcuId;
        this.firstBlock = firstBlock;
        this.dataBlockSize = dataBlockSize;
    }

    @Override
    public ConvertToApCmd toApCmd()
    {
        // Both init variants share this argument order: start address, length, MCU id, first-block
        // flag, block size.
        return ConvertToApCmd.create(startAddressInFlash, totalFirmwareDataLengthInBytes, mcuId, this.firstBlock, dataBlockSize);
    }
}
