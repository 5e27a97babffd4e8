/*
 * Check the factory returns for APERIO_HUB_4 boards: it accepts only an IP hub firmware file that
 * reports exactly one identifier, APCMD_FW_MCU_IP_COMHUB.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware.compatibility;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.domain.device.CompatibilityCheck;
import java.util.Collection;

public class IpComhubFirmwareCheck implements CompatibilityCheck {

    @Override
    public boolean isCompatible(FileExtension type, Collection<ApCmdFwMcuIdentifier> versions) {
        return ComhubFirmwareMatcher.matchesSingleComhub(ApCmdFwMcuIdentifier.APCMD_FW_MCU_IP_COMHUB, type, versions);
    }
}
