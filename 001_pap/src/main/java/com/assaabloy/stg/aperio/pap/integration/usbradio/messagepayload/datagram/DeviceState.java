/*
 * Represents the device's lifecycle state, stored as one byte: virgin, connectable, run or
 * reconnectable, plus UNKNOWN. fromCommand reads the byte from a command and fromCode maps a value
 * already read, both through ApCmdEnumHelper.getValueByCode. toApCmd writes the code back. The
 * description is kept as a key and translated on every toString call, which getValuePairs also
 * uses.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdDeviceState")
public enum DeviceState implements Presentable, ApCmdEnumHelper.BaseEnum, ApCmdDataType {
    /**
     * Uses the ApCmdU8.UNKNOWN marker rather than a numeric code, and isUnknown is true for this
     * constant alone.
     */
    UNKNOWN(ApCmdU8.UNKNOWN, "text.unknown"),
    VIRGIN_STATE(0x00, "virgin.device-state"),
    CONNECTABLE_STATE(0x01, "connectable.device-state"),
    RUN_STATE(0x02, "run.device-state"),
    RE_CONNECTABLE_STATE(0x03, "reconnectable.device.state");

    private final ApCmdU8 code;
    private final String description;

    /**
     * Wraps the int in an ApCmdU8 and hands it to the other constructor, so both paths store codes
     * the same way.
     */
    DeviceState(final int deviceStateValue, final String description) {
        this(new ApCmdU8(deviceStateValue), description);
    }

    DeviceState(final ApCmdU8 code, final String description) {
        this.code = code;
        this.description = description;
    }

    public static DeviceState fromCommand(final ReadAperioCommand command) throws ServiceException{
        return ApCmdEnumHelper.getValueByCode(values(), command.readU8());
    }

    /**
     * Use this when the byte has already been read; unlike fromCommand, it consumes nothing.
     */
    public static DeviceState fromCode(final ApCmdU8 code) {
        return ApCmdEnumHelper.getValueByCode(values(), code);
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    @Override
    public boolean isUnknown() {
        return this == UNKNOWN;
    }

    @Override
    public String toString() {
        return ResourceBundlePAP.TRANSLATOR.translate(description);
    }

    public ApCmdU8 getU8Code() {
        return code;
    }

    @Override
    public String getTitleTranslationKey() {
        // Returns a literal key; there is no static getTitleKey here as in the sibling enums.
        return "device.state";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(toString()));
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getU8Code();
    }
}
