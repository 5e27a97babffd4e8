/*
 * Holds the MCU identifier, firmware version and bootloader version reported for a device, and
 * renders them as translated multi-line text. The shared UNKNOWN instance combines the unknown or
 * default value of each part.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware2;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import lombok.Getter;

public class FirmwareInfo {

    @Getter private final ApCmdFwMcuIdentifier mcuId;
    @Getter private final FirmwareVersion version;
    @Getter private final ApCmdBootloaderVersion bootloaderVersion;

    public FirmwareInfo(ApCmdFwMcuIdentifier mcuId, FirmwareVersion version, ApCmdBootloaderVersion bootloaderVersion) {
        this.mcuId = mcuId;
        this.version = version;
        this.bootloaderVersion = bootloaderVersion;
    }

    public static final FirmwareInfo UNKNOWN = new FirmwareInfo(
            ApCmdFwMcuIdentifier.UNKNOWN,
            FirmwareVersion.EMPTY,
            ApCmdBootloaderVersion.DEFAULT_VERSION
    );

    @Override
    public String toString() {
        // This class does not override equals, so only the UNKNOWN instance itself matches here.
        // Another instance built from the same unknown values is formatted in full.
        if (UNKNOWN.equals(this)) {
            return CommonTranslatedMessages.UNKNOWN;
        }
        PapStringBuilder result = new PapStringBuilder();
        // The first line shows the MCU id and the variant looked up from the firmware id. The
        // second shows the translated label, then the version.
        result.append(mcuId)
                .appendSeparator()
                .append(mcuId.getVariant(version.getFirmwareId()))
                .newLine()
                .append(ResourceBundlePAP.TRANSLATOR.translate("firmware.version", new Object[0]))
                .appendColonAndSpace()
                .append(version);

        // The bootloader line is added only when its version differs from the default, so a device
        // reporting the default value gets two lines.
        if (!ApCmdBootloaderVersion.DEFAULT_VERSION.equals(bootloaderVersion)) {
            result
                    .newLine()
                    .append(ResourceBundlePAP.TRANSLATOR.translate("firmware.bootloader.version", new Object[0]))
                    .appendColonAndSpace()
                    .append(bootloaderVersion);
        }
        return result.toString();
    }
}
