/*
 * Parses a LEGIC chip version record from a device reply and presents it as display rows. The
 * constructor reads, in fixed order, three single bytes (product type, hardware id, application
 * circuit), then a 2-byte bootloader version and a 4-byte firmware version: nine bytes in all. A
 * subclass reads its own fields after super returns, as ApCmdLegicVersion2 does, and supplies the
 * product type text through getProductTypeString. getValuePairs puts that text in the first row.
 * The version arrays use an XStream converter when stored.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayToVersionInfoConverter;
import com.assaabloy.stg.aperio.pap.util.VersionFormatter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractApCmdLegicVersion extends ApCmd implements Presentable {
	
	private final ApCmdLegicProductType productType;
	private final ApCmdLegicHardwareId hardwareId;
	private final ApCmdLegicApplicationCircuit applicationCircuit;
	
	@XStreamConverter(ApCmdU8ArrayToVersionInfoConverter.class)
	private final ApCmdU8[] bootloaderVersion;
	
	@XStreamConverter(ApCmdU8ArrayToVersionInfoConverter.class)
	private final ApCmdU8[] firmwareVersion;
	
	/**
	 * The read order must match the byte layout of the reply. Swapping two reads shifts every
	 * later field. A ServiceException thrown by a read ends construction and is passed to the
	 * caller.
	 */
	public AbstractApCmdLegicVersion(final ReadAperioCommand readAperioCommand) throws ServiceException {
		this.productType = ApCmdLegicProductType.valueOf(readAperioCommand.readU8());
		this.hardwareId = ApCmdLegicHardwareId.valueOf(readAperioCommand.readU8());
		this.applicationCircuit = ApCmdLegicApplicationCircuit.valueOf(readAperioCommand.readU8());
		// These array lengths must match the formatters below, which read bootloader indexes 0 and
		// 1 and firmware indexes 0 to 3.
		this.bootloaderVersion = readAperioCommand.readToU8Array(2);
		this.firmwareVersion = readAperioCommand.readToU8Array(4);
	}
	
	/**
	 * Package-private, so only subclasses in this package can supply the product type text.
	 */
	abstract String getProductTypeString();
	
	@Override
	public List<ValuePair> getValuePairs() {
		// Arrays.asList alone would give a fixed-size list. Copying it into an ArrayList lets
		// callers add rows.
		return new ArrayList<>(Arrays.asList(
				new ValuePair("legic.product-type", getProductTypeString()),
				new ValuePair("legic.version.hardware-version", hardwareId),
				new ValuePair("legic.version.application-circuit", applicationCircuit),
				new ValuePair("legic.version.bootloader-version", formatBootloaderVersion()),
				new ValuePair("legic.version.firmware-version", formatFirmwareVersion())));
	}
	
	ApCmdLegicProductType getProductType() {
		return productType;
	}
	
	private String formatBootloaderVersion() {
		return VersionFormatter.formatVersionInformation(
				bootloaderVersion[0].getValue(), 
				bootloaderVersion[1].getValue()
				);
	}
	
	/**
	 * All four firmware bytes go to the formatter in stored order. The bootloader formatter above
	 * uses its two bytes the same way.
	 */
	private String formatFirmwareVersion() {
		return VersionFormatter.formatVersionInformation(
				firmwareVersion[0].getValue(), 
				firmwareVersion[1].getValue(),
				firmwareVersion[2].getValue(),
				firmwareVersion[3].getValue()
				);
	}

	@Override
	public String getTitleTranslationKey() {
		return "legic.chip.version";
	}

	@Override
	public boolean isUnknown() {
		return false;
	}
}
