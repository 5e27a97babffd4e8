/*
 * Static checks that the hub compatibility classes combine: one accepts any firmware file listing
 * a known hub identifier, the other accepts an IP hub firmware file that names exactly one
 * expected identifier.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware.compatibility;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import java.util.Collection;

public class ComhubFirmwareMatcher {

    private static final int EXPECTED_COUNT = 1;

    static boolean matchesAnyComhub(FileExtension type, Collection<ApCmdFwMcuIdentifier> versions) {
        // An empty collection gives false, and one matching element among others is enough.
        return type.isFirmware() && versions.stream().anyMatch(v ->
                v  == ApCmdFwMcuIdentifier.APCMD_FW_MCU_COMHUB
                        || v == ApCmdFwMcuIdentifier.COMHUB_UHF
                        || v == ApCmdFwMcuIdentifier.COMHUB_PSB_AND_MAIN_APPLICATION
        );
    }

    static boolean matchesSingleComhub(ApCmdFwMcuIdentifier expectedVersion, FileExtension type, Collection<ApCmdFwMcuIdentifier> versions) {
        // The exact size test rejects the expected identifier when it comes with any other, so
        // [expected, other] fails even though its first element matches.
        return type.isIpHubFirmware()
                && versions.size() == EXPECTED_COUNT
                && versions.iterator().next() == expectedVersion;
    }
}
