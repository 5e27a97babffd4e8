/*
 * Check the factory returns for APERIO_HUB_54 boards. It accepts a firmware file that lists any
 * known hub identifier, or an IP hub firmware file whose only identifier is
 * IP_COMHUB_MAIN_AND_UHF; the general test runs first and short-circuits.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware.compatibility;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.domain.device.CompatibilityCheck;
import java.util.Collection;

public class MainAndUhfComhubFirmwareCheck implements CompatibilityCheck {

    @Override
    public boolean isCompatible(FileExtension type, Collection<ApCmdFwMcuIdentifier> versions) {
        return ComhubFirmwareMatcher.matchesAnyComhub(type, versions)
                || ComhubFirmwareMatcher.matchesSingleComhub(ApCmdFwMcuIdentifier.IP_COMHUB_MAIN_AND_UHF, type, versions);
    }
}
