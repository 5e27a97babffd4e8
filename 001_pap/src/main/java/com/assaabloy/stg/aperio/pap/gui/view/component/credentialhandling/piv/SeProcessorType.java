/*
 * Identifies the secure-element processor reported by a reader and locates PIV firmware files for
 * it. fromCpuType maps the reader's CPU code to a constant, and getFirmwarePath combines a CHUID
 * format stem with the processor's folder and suffix. Only SLE88, ST33J and UNKNOWN count as
 * supported, and UNKNOWN borrows SLE88's files.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;

import java.io.File;

public enum SeProcessorType {

	UNKNOWN(0x00, "se-processor.type.sle88", SupportStatus.SUPPORTED),
	SLE88(0x01, "se-processor.type.sle88", "_standardKey-1.139.3dbfc51970f2.afw"),
	WIN32(0x02, "se-processor.type.win32", SupportStatus.NOT_SUPPORTED),
	ST33(0x03, "se-processor.type.st33", SupportStatus.NOT_SUPPORTED),
	ST33J(0x04, "se-processor.type.st33j", "_standardKey.afw"),
	UNDEFINED(0x99, "se-processor.type.undefined", SupportStatus.NOT_SUPPORTED);

	private final String displayName;
	private final ApCmdU8 cpuType;
	private final String firmwareSuffix;
	private final SupportStatus supportStatus;

	/**
	 * @param cpu Processor type.
	 * @param bundleName Bundle name.
	 * @param isSupported Is SeProcessor supported.
	 */
	SeProcessorType(int cpu, String bundleName, SupportStatus isSupported) {
		// Processors built here get an empty suffix; UNKNOWN is supported but never uses its own
		// empty suffix because getFirmwarePath redirects it.
		this(cpu, bundleName, "", isSupported);
	}

	/**
	 * @param cpu Processor type.
	 * @param bundleName Bundle name.
	 * @param suffix Firmware suffix.
	 */
	SeProcessorType(int cpu, String bundleName, String suffix) {
		this(cpu, bundleName, suffix, SupportStatus.SUPPORTED);
	}

	/**
	 * @param cpu Processor type.
	 * @param msgName Bundle name.
	 * @param suffix Firmware suffix.
	 * @param isSupported Is SeProcessor supported.
	 */
	SeProcessorType(int cpu, String msgName, String suffix, SupportStatus isSupported) {
		cpuType = new ApCmdU8(cpu);
		displayName = ResourceBundlePAP.TRANSLATOR.translate(msgName);
		firmwareSuffix = suffix;
		supportStatus = isSupported;
	}

	public String getFirmwarePath(String chuidName) {
		// Unknown processors use the SLE88 firmware files
		if (this == UNKNOWN) {
			return SLE88.getFirmwarePath(chuidName);
		}

		// Unsupported types fail here with IllegalArgumentException instead of producing a path.
		Validate.isTrue(isSupported(),
				"SeProcessor " + this + " is not supported and therefore has no path to firmware file");
		// Example: ST33J with stem PIV_CHUID_200_bit gives
		// piv-configurations/ST33J/PIV_CHUID_200_bit_standardKey.afw, using the platform's
		// separator.
		return "piv-configurations" +
				File.separatorChar + name() +
				File.separatorChar + chuidName +
				firmwareSuffix;
	}

	public static SeProcessorType fromCpuType(ApCmdU8 cpuType) {
		// Linear scan in declaration order; the first constant whose code equals the given one
		// wins, and an unmatched code throws instead of returning null.
		for (SeProcessorType type : values()) {
			if (type.getCpuType().equals(cpuType)) {
				return type;
			}
		}
		throw ErrorFactory.create("SE Processor not found for cpu type:" + cpuType);
	}

	public ApCmdU8 getCpuType() {
		return cpuType;
	}

	public boolean isSupported() {
		return supportStatus == SupportStatus.SUPPORTED;
	}

	public boolean isUndefined() {
		return this == UNDEFINED;
	}

	@Override
	public String toString() {
		return displayName;
	}

	private enum SupportStatus {SUPPORTED, NOT_SUPPORTED}

}
