/*
 * Parses the LEGIC chip version reply and presents it as labelled rows for the GUI. The
 * constructor consumes nine bytes in fixed order: three single-byte codes resolved through the
 * LEGIC enums, then two bootloader bytes and four firmware bytes kept raw. getValuePairs turns
 * these into translation-key and value pairs, formatting the byte arrays with VersionFormatter.
 * When XStream stores the object, the two arrays go through ApCmdU8ArrayToVersionInfoConverter.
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
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@XStreamAlias(value = "ApCmdLegicVersion")
public class ApCmdLegicVersion extends ApCmd implements Presentable {

    private final ApCmdLegicProductType productType;
    private final ApCmdLegicHardwareId hardwareId;
    private final ApCmdLegicApplicationCircuit applicationCircuit;

    @XStreamConverter(value = ApCmdU8ArrayToVersionInfoConverter.class)
    private final ApCmdU8[] bootloaderVersion;

    @XStreamConverter(value = ApCmdU8ArrayToVersionInfoConverter.class)
    private final ApCmdU8[] firmwareVersion;

    /**
     * The read order is the wire layout, so moving or dropping a read shifts every later field.
     */
    public ApCmdLegicVersion(ReadAperioCommand readAperioCommand) throws ServiceException {
        productType = ApCmdLegicProductType.valueOf(readAperioCommand.readU8());
        hardwareId = ApCmdLegicHardwareId.valueOf(readAperioCommand.readU8());
        applicationCircuit = ApCmdLegicApplicationCircuit.valueOf(readAperioCommand.readU8());
        // getValuePairs indexes [0] and [1] of this array and [0] to [3] of the firmware array, so
        // these lengths must match those indexes.
        bootloaderVersion = readAperioCommand.readToU8Array(2);
        firmwareVersion = readAperioCommand.readToU8Array(4);
    }

    @Override
    public String getTitleTranslationKey() {
        return "legic.chip.version";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Arrays.asList is fixed-size; copying it into an ArrayList gives callers a list they can
        // add to.
        return new ArrayList<>(Arrays.asList(
                new ValuePair("legic.product-type", productType),
                new ValuePair("legic.version.hardware-version", hardwareId),
                new ValuePair("legic.version.application-circuit", applicationCircuit),
                new ValuePair("legic.version.bootloader-version", VersionFormatter.formatVersionInformation(bootloaderVersion[0].getValue(), bootloaderVersion[1].getValue())),
                new ValuePair("legic.version.firmware-version", formatFirmwareVersion())
        ));
    }

    @Override
    public boolean isUnknown() {
        // Returns false unconditionally, whatever bytes were read.
        return false;
    }

    /**
     * Passes all four firmware bytes in array order; the bootloader row does the same inline with
     * its two bytes.
     */
    private String formatFirmwareVersion() {
        return VersionFormatter.formatVersionInformation(
                firmwareVersion[0].getValue(), firmwareVersion[1].getValue(), firmwareVersion[2].getValue(), firmwareVersion[3].getValue());
    }
}
