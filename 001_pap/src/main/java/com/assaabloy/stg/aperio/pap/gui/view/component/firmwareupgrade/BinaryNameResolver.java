package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import java.util.Arrays;

/**
 * Resolves binary name based on ApCmdFwMcuIdentifier and version.
 */
public class BinaryNameResolver {
    /**
     * Resolve binary name based on ApCmdFwMcuIdentifier and version.
     *
     * @param mcuType      ApCmdFwMcuIdentifier of the firmware
     * @param majorVersion Major version
     * @param minorVersion Minor version
     * @return Binary name
     */
    public static String resolveBinaryName(ApCmdDataType mcuType, ApCmdU8 majorVersion, ApCmdU8 minorVersion) {
        // The first enum entry whose type and version range match wins. The range check is not a
        // plain version interval: the minorFrom bound is waived when the major version is below
        // majorTo, but minorTo is always enforced. Example: major 1, minor 82 gives R7; minor
        // 83 gives R8.
        return Arrays.stream(FirmwareBinary.values()).filter(binary ->
                mcuType.equals(binary.firmwareType) &&
                        majorVersion.getValue() >= binary.majorFrom.getValue() &&
                        majorVersion.getValue() <= binary.majorTo.getValue() &&
                        (minorVersion.getValue() >= binary.minorFrom.getValue() || majorVersion.getValue() < binary.majorTo.getValue()) &&
                        minorVersion.getValue() <= binary.minorTo.getValue()
        ).findFirst().map(binary -> binary.transitionName)
                .orElseThrow(() -> ErrorFactory.createException("Binary name for " + mcuType.toString()
                        + " majorVersion= " + majorVersion + " minorVersion=" + minorVersion + " does not exist"));
    }

    enum FirmwareBinary {

        /**
         * R7 covers major 1 with minor up to 82; R8 covers minor 83 and above, and every
         * higher major.
         */
        SE_BOOTLOAD_R7(ApCmdFwMcuIdentifier.SE_FIRMWARE, new ApCmdU8(1L), ApCmdU8.ZERO, new ApCmdU8(1L), new ApCmdU8(82L), "FROM_R7_TO_R8"),
        SE_CONFIG_R7(ApCmdFwMcuIdentifier.SE_CONFIGURATION, new ApCmdU8(1L), ApCmdU8.ZERO, new ApCmdU8(1L), new ApCmdU8(82L), "R7_"),
        SE_BOOTLOAD_R8(ApCmdFwMcuIdentifier.SE_FIRMWARE, new ApCmdU8(1L), new ApCmdU8(83L), new ApCmdU8(ApCmdU8.MAX_VALUE), new ApCmdU8(ApCmdU8.MAX_VALUE), "FROM_R8_TO_R8"),
        SE_CONFIG_R8(ApCmdFwMcuIdentifier.SE_CONFIGURATION, new ApCmdU8(1L), new ApCmdU8(83L), new ApCmdU8(ApCmdU8.MAX_VALUE), new ApCmdU8(ApCmdU8.MAX_VALUE), "R8_");

        private final ApCmdFwMcuIdentifier firmwareType;
        private final ApCmdU8 majorFrom;
        private final ApCmdU8 minorFrom;
        private final ApCmdU8 majorTo;
        private final ApCmdU8 minorTo;
        public final String transitionName;

        FirmwareBinary(ApCmdFwMcuIdentifier firmwareType, ApCmdU8 majorFrom, ApCmdU8 minorFrom,
                       ApCmdU8 majorTo, ApCmdU8 minorTo, String transitionName) {
            this.firmwareType = firmwareType;
            this.majorFrom = majorFrom;
            this.minorFrom = minorFrom;
            this.majorTo = majorTo;
            this.minorTo = minorTo;
            this.transitionName = transitionName;
        }

    }

}
