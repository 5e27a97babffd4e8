/*
 * Init command variant that passes the 32-bit total length through unchanged, so firmware of 65536
 * bytes or more keeps its real length. ApCmdFwUpgradeInit, by contrast, keeps only the low 16
 * bits. All other fields and their order come from AbstractApCmdFwUpgradeInit.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdBoolean;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

public class ApCmdFwUpgradeInitExtended extends AbstractApCmdFwUpgradeInit
{
    public ApCmdFwUpgradeInitExtended(ApCmdU32 startAddressInFlash,
                                      ApCmdU32 totalFirmwareDataLengthInBytes,
                                      ApCmdFwMcuIdentifier mcuId,
                                      ApCmdBoolean firstBlock,
                                      ApCmdU8 dataBlockSize)
    {
        super(startAddressInFlash, totalFirmwareDataLengthInBytes, mcuId, firstBlock, dataBlockSize);
    }
}
