/*
 * Init command variant that accepts a 32-bit total length but sends only its low 16 bits.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public class ApCmdFwUpgradeInit extends AbstractApCmdFwUpgradeInit
{
    public ApCmdFwUpgradeInit(ApCmdU32 startAddressInFlash,
        ApCmdU32 totalFirmwareDataLengthInBytes,
        ApCmdFwMcuIdentifier mcuId,
        ApCmdBoolean firstBlock,
        ApCmdU8 dataBlockSize)
    {
        super(startAddressInFlash, truncateLengthToU16(totalFirmwareDataLengthInBytes), mcuId, firstBlock, dataBlockSize);
    }

    private static ApCmdU16 truncateLengthToU16(ApCmdU32 totalFirmwareDataLengthInBytes){
	        // Keeps the low 16 bits, so lengths of 65536 or more wrap. For example, 70000
	        // (0x11170) becomes 0x1170, which is 4464; the extended variant keeps the full value.
	        return new ApCmdU16(totalFirmwareDataLengthInBytes.toLong() & 0xFFFF);
	}
}
