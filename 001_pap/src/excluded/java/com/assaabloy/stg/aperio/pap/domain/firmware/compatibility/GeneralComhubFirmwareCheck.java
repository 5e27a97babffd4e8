/*
 * Accepts a file when it is firmware and at least one reported MCU identifier is one of the three
 * hub identifiers that ComhubFirmwareMatcher recognises.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware.compatibility;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.domain.device.CompatibilityCheck;
import java.util.Collection;

public class GeneralComhubFirmwareCheck implements CompatibilityCheck {

    @Override
    public boolean isCompatible(FileExtension type, Collection<ApCmdFwMcuIdentifier> versions) {
        return ComhubFirmwareMatcher.matchesAnyComhub(type, versions);
    }
}
