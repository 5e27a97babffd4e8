/*
 * Represents whether BLE is enabled on a device, read from and written as one byte. fromCommand
 * reads the byte and lets ApCmdEnumHelper.getValueByCode choose the constant, and toApCmd writes
 * the constant's code back. NOT_SUPPORTED carries ApCmdU8.UNKNOWN, and it is the only constant
 * that isUnknown reports as unknown and isSupported reports as unsupported. Descriptions are
 * translated once when the enum loads and shown as a single value pair.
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

@XStreamAlias("ApCmdBleEnabled")
public enum BleStatus implements Presentable, ApCmdEnumHelper.BaseEnum, ApCmdDataType {
    /**
     * Carries the UNKNOWN marker as its code, so toApCmd on this constant writes that marker
     * rather than a BLE state.
     */
    NOT_SUPPORTED(ApCmdU8.UNKNOWN, "command.status.unknown-command"),
    DISABLED(new ApCmdU8(0x00L), "extended.conf.ble.disabled"),
    ENABLED(new ApCmdU8(0x01L), "extended.conf.ble.enabled");

    private final ApCmdU8 code;
    private final String description;

    BleStatus (final ApCmdU8 c, final String desc) {
        code = c;
        description = ResourceBundlePAP.TRANSLATOR.translate(desc);
    }

    /**
     * Consumes exactly one byte from the command; matching it to a constant is left to
     * ApCmdEnumHelper.findEnum.
     */
    public static BleStatus fromCommand(final ReadAperioCommand command) throws ServiceException{
        return ApCmdEnumHelper.getValueByCode(values(), command.readU8());
    }

    public boolean isEnabled () {
        // Returns false for NOT_SUPPORTED as well as DISABLED, so callers that need to tell those
        // apart must also check isSupported.
        return this == ENABLED;
    }

    public boolean isSupported () {
        // Always the opposite of isUnknown.
        return this != NOT_SUPPORTED;
    }
    public ApCmdU8 getU8Code() {
        return code;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(code);
    }

    @Override
    public String getTitleTranslationKey() {
        return getTitleKey();
    }

    public static String getTitleKey () {
        return "extended.conf.ble.title";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The list holds one pair built from the translated description and cannot be changed.
        return Collections.singletonList(ValuePairFactory.createSingleValuePair(description));
    }

    @Override
    public boolean isUnknown() {
        return this == NOT_SUPPORTED;
    }

    @Override
    public ApCmdUBaseValue getCode() {
        return getU8Code();
    }
}
