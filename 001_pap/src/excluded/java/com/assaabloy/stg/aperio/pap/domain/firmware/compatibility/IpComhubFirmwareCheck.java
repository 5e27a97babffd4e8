package com.assaabloy.stg.aperio.pap.domain.firmware.compatibility;

import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.domain.device.CompatibilityCheck;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import java.util.Collection;

/**
 * Accepts only an IP hub firmware file that declares exactly one MCU type, the IP comhub one.
 */
public class IpComhubFirmwareCheck implements CompatibilityCheck {

    @Override
    public boolean isCompatible(FileExtension type, Collection<McuFirmwareType> versions) {
        return ComhubFirmwareMatcher.matchesSingleComhub(McuFirmwareType.APCMD_FW_MCU_IP_COMHUB, type, versions);
    }
}
