/*
 * Parses a LEGIC chip version reply and presents it as a read-only list of display properties. The
 * constructor reads a fixed layout from the command stream: three single bytes (product type,
 * hardware version, application circuit), then a 2-byte bootloader version and a 4-byte firmware
 * version. Subclasses read any further bytes after calling super and supply the product name
 * through productName. getProperties joins the decoded enums with version strings formatted by
 * VersionCodec.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic;

import com.assaabloy.stg.aperio.pap.common.Describable;
import com.assaabloy.stg.aperio.pap.common.ConfigProperty;
import com.assaabloy.stg.aperio.pap.common.VersionCodec;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.BaseDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.VersionConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractApCmdLegicVersion
		extends BaseDatagram implements Describable
{
	private static final int MAJOR_VERSION_INDEX = 0;
	private static final int MINOR_VERSION_INDEX = 1;
	private static final int EXTRA_VERSION_INFO_1_INDEX = 2;
	private static final int EXTRA_VERSION_INFO_2_INDEX = 3;
	private static final int BOOTLOADER_VERSION_SIZE = 2;
	private static final int FIRMWARE_VERSION_SIZE = 4;
		
	private final ProductType productType;
	private final HardwareVersion hardwareId;
	private final ApplicationCircuit applicationCircuit;
	/**
	 * Both version arrays are written and read through VersionConverter rather than as plain
	 * arrays.
	 */
	@XStreamConverter(VersionConverter.class)
	private final ApCmdU8[] bootloaderVersion;
	@XStreamConverter(VersionConverter.class)
	private final ApCmdU8[] firmwareVersion;
	
	public AbstractApCmdLegicVersion(ReadAperioCommand aperioCommand)
	{
		// The read order is the wire layout. Reordering these lines would assign bytes to the
		// wrong fields.
		productType = ProductType.fromCode(aperioCommand.readU8());
		hardwareId =  HardwareVersion.fromCode(aperioCommand.readU8());
		applicationCircuit = ApplicationCircuit.fromCode(aperioCommand.readU8());
		// Reads two raw bytes, major and minor, which bootloaderVersionText formats as a pair.
		bootloaderVersion = aperioCommand.readU8Array(BOOTLOADER_VERSION_SIZE);
		firmwareVersion = aperioCommand.readU8Array(FIRMWARE_VERSION_SIZE);
	}
	
	/**
	 * The hook lets a subclass decorate the product label, for example by adding a suffix from
	 * extra reply bytes.
	 */
	abstract String productName();
	
	@Override
	public List<ConfigProperty> getProperties()
	{
		//@formatter:off
		return new ArrayList<>(Arrays.asList(
			new ConfigProperty("legic.product-type", productName()),
			new ConfigProperty("legic.version.hardware-version", hardwareId),
			new ConfigProperty("legic.version.application-circuit", applicationCircuit),
			new ConfigProperty("legic.version.bootloader-version", bootloaderVersionText()),
			new ConfigProperty("legic.version.firmware-version", firmwareVersionText())
		));
		//@formatter:on
	
	}

	ProductType getProductType()
	{
		return productType;
	}

	private String bootloaderVersionText()
	{
		// Uses fixed positions 0 and 1, which depend on the array having been read with the
		// bootloader size of 2.
		return VersionCodec.format(
			bootloaderVersion[0].getValue(),
			bootloaderVersion[1].getValue());
	}

	private String firmwareVersionText()
	{
		// Formats all four firmware bytes in order. For example, bytes 1, 2, 0, 5 are passed to
		// VersionCodec.format as 1, 2, 0, 5.
		return VersionCodec.format(
			firmwareVersion[MAJOR_VERSION_INDEX].getValue(),
			firmwareVersion[MINOR_VERSION_INDEX].getValue(),
			firmwareVersion[EXTRA_VERSION_INFO_1_INDEX].getValue(),
			firmwareVersion[EXTRA_VERSION_INFO_2_INDEX].getValue());
	}

	@Override
	public String getTitleKey()
	{
		return chipVersionKey();
	}

	/**
	 * Static, so the same title key can be used without a parsed instance.
	 */
	public static String chipVersionKey()
	{
		return "legic.chip.version";
	}

	@Override
	public boolean isEditable()
	{
		return false;
	}
}
