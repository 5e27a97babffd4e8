/*
 * Immutable holder of one device's MCU type, main firmware version and bootloader version, with a
 * multi-line, translated text form.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

import com.assaabloy.stg.aperio.pap.common.UiConstants;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFirmwareVersion;

public class FirmwareVersionInfo {

    private final McuFirmwareType type;
    private final ApCmdFirmwareVersion fwVersion;
    private final ApCmdBootloaderVersion bootloaderVersion;

    /**
     * Shared placeholder instance. toString compares against it with Object.equals, since this
     * class does not override equals, so only this very instance prints as the unknown text.
     */
    public static final FirmwareVersionInfo UNKNOWN_VERSION = new FirmwareVersionInfo(McuFirmwareType.UNKNOWN,
            ApCmdFirmwareVersion.UNKNOWN, ApCmdBootloaderVersion.UNKNOWN);

    public FirmwareVersionInfo(McuFirmwareType type, ApCmdFirmwareVersion fwVersion,
            ApCmdBootloaderVersion bootloaderVersion) {
        super();
        this.type = type;
        this.fwVersion = fwVersion;
        this.bootloaderVersion = bootloaderVersion;
    }

    public ApCmdFirmwareVersion getFwVersion() {
        return fwVersion;
    }

    public ApCmdBootloaderVersion getBootloaderVersion() {
        return bootloaderVersion;
    }

    public McuFirmwareType getType() {
        return type;
    }

    @Override
    public String toString() {
        if (UNKNOWN_VERSION.equals(this)) {
            return UiConstants.UNKNOWN;
        } else {
            final PapStringBuilder textBuilder = new PapStringBuilder();
            // The display name comes from the MCU type, chosen by the product id inside the
            // firmware version.
            textBuilder.append(type).space()
                    .append(type.getDisplayName(this.fwVersion.getProductId())).newLine()
                    .append(ResourceBundlePAP.TRANSLATOR.translate("firmware.version"))
                    .colon()
                    .append(fwVersion);
            // The bootloader line is left out when the bootloader version equals its UNKNOWN
            // constant; the text then has just the type line and the firmware line.
            if (!ApCmdBootloaderVersion.UNKNOWN.equals(bootloaderVersion)) {
                textBuilder.newLine()
                        .append(ResourceBundlePAP.TRANSLATOR.translate("firmware.bootloader.version"))
                        .colon()
                        .append(bootloaderVersion);
            }
            return textBuilder.toString();
        }
    }

}
