/*
 * Holds the device information record: a raw device type byte, its DeviceType, a serial number and
 * two reserved fields. The public constructor reads the fields from a ReadAperioCommand in a fixed
 * order, and toApCmd writes them back in that same order, so the two must change together. EMPTY
 * is the placeholder for no data, and withType builds a record for a given DeviceType.
 * getValuePairs shows only the type and the serial number.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Arrays;
import java.util.List;

@XStreamAlias("ApCmdDeviceInfo")
public class DeviceInfo implements Presentable, ApCmdDataType {
    public static final DeviceInfo EMPTY = new DeviceInfo();

    private static final long serialVersionUID = 3313079007493336843L;

    /**
     * Not final, because withType sets it after the private constructor runs, and that constructor
     * leaves it unset.
     */
    private ApCmdU8 rawDeviceType;

    private final DeviceType type;
    private final ApCmdU8 reserved1;
    private final ApCmdU32 serialNumber;
    private final ApCmdU32 reserved2;

    private DeviceInfo() {
        this.rawDeviceType = ApCmdU8.UNKNOWN;
        this.type = DeviceType.UNDEFINED;
        this.reserved1 = ApCmdU8.UNKNOWN;
        this.serialNumber = ApCmdU32.UNKNOWN;
        this.reserved2 = ApCmdU32.UNKNOWN;
    }

    public DeviceInfo(final ReadAperioCommand command) {
        this.rawDeviceType = command.readU8();
        this.type = DeviceType.fromCode(rawDeviceType);
        this.reserved1 = command.readU8();
        this.serialNumber = command.readU32();
        this.reserved2 = command.readU32();
        command.checkAllIsRead(this.getClass());
    }

    private DeviceInfo(final DeviceType type, final ApCmdU8 reserved1, final ApCmdU32 serialNumber, final ApCmdU32 reserved2) {
        this.type = type;
        this.reserved1 = reserved1;
        this.serialNumber = serialNumber;
        this.reserved2 = reserved2;
    }

    public DeviceInfo withType(final DeviceType type) {
        // Takes nothing from this instance's fields: reserved1 and reserved2 are zero and the
        // serial number is the fixed value 0x12345678.
        final DeviceInfo result = new DeviceInfo(type, ApCmdU8.ZERO, new ApCmdU32(0x12345678L), new ApCmdU32(0x00000000L));
        // The cast requires the DeviceType code to be an ApCmdU8; any other type throws
        // ClassCastException.
        result.rawDeviceType = (ApCmdU8) type.getCode();
        return result;
    }

    public DeviceType getType() {
        return type;
    }

    public ApCmdU32 getSerialNumber() {
        return serialNumber;
    }

    @Override
    public String getTitleTranslationKey() {
        return getTitleKey();
    }

    public static String getTitleKey () {
        return "device-info.text.device-info.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Arrays.asList(
            new ValuePair("device-info.text.version-type", type),
            new ValuePair("device-info.text.serial-number", serialNumber));
    }

    @Override
    public boolean isUnknown() {
        // DeviceInfo does not override equals, so this is an identity check. Only EMPTY itself
        // counts as unknown, not a parsed record whose values happen to match it.
        return EMPTY.equals(this);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        // Writes rawDeviceType, not type, so the byte read from the device is sent back unchanged.
        return ConvertToApCmd.create(rawDeviceType)
                .add(reserved1)
                .add(serialNumber)
                .add(reserved2);
    }

    @Override
    public String toString() {
        return "ApCmdDeviceInfo{" +
                "rawDeviceType=" + rawDeviceType +
                ", type=" + type +
                ", reserved1=" + reserved1 +
                ", serialNumber=" + serialNumber +
                ", reserved2=" + reserved2 +
                '}';
    }
}
