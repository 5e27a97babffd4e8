/*
 * Immutable holder for a device's MCU identifier, firmware version and bootloader version, with a
 * translated multi-line text form. The text form prints the identifier and flavor, then the
 * firmware version, and adds the bootloader line only when it is known.
 */
package com.assaabloy.stg.aperio.pap.domain.fwupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdBootloaderVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwVersion;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

public class FirmwareVersion {
	private final ApCmdFwMcuIdentifier mcuId;
	private final ApCmdFwVersion apCmdFwVersion;
	private final ApCmdBootloaderVersion apCmdBootloaderVersion;
	public static final FirmwareVersion UNKNOWN = new FirmwareVersion(ApCmdFwMcuIdentifier.UNKNOWN,
			ApCmdFwVersion.UNKNOWN, ApCmdBootloaderVersion.UNKNOWN);

	public FirmwareVersion(final ApCmdFwMcuIdentifier mcuId, final ApCmdFwVersion apCmdFwVersion,
						   final ApCmdBootloaderVersion apCmdBootloaderVersion) {
		this.mcuId = mcuId;
		this.apCmdFwVersion = apCmdFwVersion;
		this.apCmdBootloaderVersion = apCmdBootloaderVersion;
	}

	public ApCmdFwVersion getApCmdFwVersion() {
		return apCmdFwVersion;
	}

	public ApCmdBootloaderVersion getApCmdBootloaderVersion() {
		return apCmdBootloaderVersion;
	}

	public ApCmdFwMcuIdentifier getMcuId() {
		return mcuId;
	}

	/**
	 * Without an equals override, UNKNOWN.equals(this) is true only for the UNKNOWN instance
	 * itself; another instance built from the same UNKNOWN parts still prints the full text.
	 */
	@Override
	public String toString() {
		if (UNKNOWN.equals(this)) {
			return CommonTranslatedMessages.UNKNOWN;
		}
		final PapStringBuilder builder = new PapStringBuilder();
		builder.append(mcuId).addSeparator().append(mcuId.parseFlavour(apCmdFwVersion.getFlavor())).newLine()
				.append(ResourceBundlePAP.TRANSLATOR.translate("firmware.version")).addColonAndSpace().append(apCmdFwVersion);
		// The bootloader line is left out when its version equals ApCmdBootloaderVersion.UNKNOWN.
		if (!ApCmdBootloaderVersion.UNKNOWN.equals(apCmdBootloaderVersion)) {
			builder.newLine().append(ResourceBundlePAP.TRANSLATOR.translate("firmware.bootloader.version")).addColonAndSpace()
					.append(apCmdBootloaderVersion);
		}
		return builder.toString();
	}
}
