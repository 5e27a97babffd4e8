/*
 * Base for LEGIC chip version replies. The constructor decodes seven unsigned bytes from the
 * command in wire order: product, hardware, application circuit, two bootloader bytes and four
 * firmware bytes. getMessages turns these into five translated label/value messages for display,
 * and subclasses supply only the product name. Versions are kept as raw byte arrays and formatted
 * on demand through VersionFormatter.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.legic;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.VersionFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.converter.VersionConverter;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractApCmdLegicVersion extends ApCmdDatagram implements Labelled {

    /**
     * These are positions inside the bootloader and firmware arrays; the bootloader uses only the
     * first two.
     */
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
     * Persisted through VersionConverter rather than as plain arrays.
     */
    @XStreamConverter(VersionConverter.class)
    private final ApCmdU8[] bootloaderVersion;
    @XStreamConverter(VersionConverter.class)
    private final ApCmdU8[] firmwareVersion;

    public AbstractApCmdLegicVersion(final ReadAperioCommand command) {
        // Read order matters: each call advances the command, so swapping these lines would assign
        // bytes to the wrong fields.
        this.productType = ProductType.fromCode(command.readU8());
        this.hardwareId = HardwareVersion.fromCode(command.readU8());
        this.applicationCircuit = ApplicationCircuit.fromCode(command.readU8());
        this.bootloaderVersion = command.readU8s(BOOTLOADER_VERSION_SIZE);
        this.firmwareVersion = command.readU8s(FIRMWARE_VERSION_SIZE);
    }

    abstract String getProductName();


    @Override
    public List<Message> getMessages() {
        // Wrapped in an ArrayList so that callers or subclasses can append further messages;
        // Arrays.asList on its own would reject additions.
        return new ArrayList<>(Arrays.asList(
                new Message("legic.product-type", getProductName()),
                new Message("legic.version.hardware-version", hardwareId),
                new Message("legic.version.application-circuit", applicationCircuit),
                new Message("legic.version.bootloader-version", getBootloaderVersion()),
                new Message("legic.version.firmware-version", getFirmwareVersion())
        ));
    }

    /**
     * Package-private because the decoded product type is not part of the messages, so subclasses
     * reach it here.
     */
    ProductType getProductType() {
        return productType;
    }

    private String getBootloaderVersion() {
        return VersionFormatter.formatVersionStrings(
                bootloaderVersion[MAJOR_VERSION_INDEX].getValue(),
                bootloaderVersion[MINOR_VERSION_INDEX].getValue()
        );
    }

    /**
     * For example, firmware bytes 1, 2, 3 and 4 are passed to the formatter in that order as four
     * parts.
     */
    private String getFirmwareVersion() {
        return VersionFormatter.formatVersionStrings(
                firmwareVersion[MAJOR_VERSION_INDEX].getValue(),
                firmwareVersion[MINOR_VERSION_INDEX].getValue(),
                firmwareVersion[EXTRA_VERSION_INFO_1_INDEX].getValue(),
                firmwareVersion[EXTRA_VERSION_INFO_2_INDEX].getValue()
        );
    }

    @Override
    public String getLabel() {
        return getChipVersionTitle();
    }

    /**
     * Static so the title key can be fetched without a decoded reply; getLabel returns the same
     * key.
     */
    public static String getChipVersionTitle() {
        return "legic.chip.version";
    }

    @Override
    public boolean isEditable() {
        return false;
    }
}
