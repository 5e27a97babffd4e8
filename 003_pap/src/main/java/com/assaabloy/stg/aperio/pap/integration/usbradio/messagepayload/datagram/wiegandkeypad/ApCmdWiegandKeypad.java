/*
 * Holds one Wiegand keypad setting, made of an operating mode, a PIN data format and a facility
 * code, built either through the static factories or read from a received command. The factories
 * check the combination before the private constructor stores it. The reading constructor consumes
 * three bytes in the order format, mode, facility code, and toApCmd writes them back in that same
 * order. When a read value is in card mode, its format and facility-code bytes are replaced with
 * ASCII and UNDEFINED. getValuePairs lists only the fields that matter for the current mode and
 * format.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.ExceptionWrapper;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.ArrayList;
import java.util.List;

public class ApCmdWiegandKeypad extends ApCmd implements ApCmdDataType, Presentable {

    /**
     * Sentinel that uses UNKNOWN for all three parts; isUnknown compares against it with equals.
     */
    public static final ApCmdWiegandKeypad UNKNOWN = new ApCmdWiegandKeypad(OperatingMode.UNKNOWN, PinDataFormat.UNKNOWN, ApCmdU8.UNKNOWN);

    /**
     * Card mode without a facility code, so the format is ASCII and the facility code is
     * UNDEFINED.
     */
    public static ApCmdWiegandKeypad createWithCard() {
        return new ApCmdWiegandKeypad(OperatingMode.CARD, PinDataFormat.ASCII, ApCmdU8.UNDEFINED);
    }

    public static ApCmdWiegandKeypad createWithCardAndFacilityCode(ApCmdU8 facilityCode) {
        return new ApCmdWiegandKeypad(OperatingMode.CARD, PinDataFormat.FACILITY_CODE_AND_DATA, facilityCode);
    }

    /**
     * Only ASCII or BINARY are accepted here, so FACILITY_CODE_AND_DATA has to go through
     * createWithPinAndFacilityCode; for example, UNKNOWN or FACILITY_CODE_AND_DATA throws a
     * runtime exception.
     */
    public static ApCmdWiegandKeypad createWithPin(OperatingMode operatingMode, PinDataFormat pinDataFormat) {
        validatePinOperatingMode(operatingMode);
        if (pinDataFormat != PinDataFormat.ASCII && pinDataFormat != PinDataFormat.BINARY) {
            throw ExceptionWrapper.createRuntimeException("wrong pinDataFormat: " + pinDataFormat);
        }
        return new ApCmdWiegandKeypad(operatingMode, pinDataFormat, ApCmdU8.UNDEFINED);
    }

    public static ApCmdWiegandKeypad createWithPinAndFacilityCode(OperatingMode operatingMode, ApCmdU8 facilityCode) {
        validatePinOperatingMode(operatingMode);
        return new ApCmdWiegandKeypad(operatingMode, PinDataFormat.FACILITY_CODE_AND_DATA, facilityCode);
    }

    /**
     * Accepts PIN and CARD_AND_PIN only; CARD and UNKNOWN throw, so the PIN factories cannot build
     * a card-only setting.
     */
    private static void validatePinOperatingMode(OperatingMode operatingMode) {
        if (operatingMode != OperatingMode.PIN && operatingMode != OperatingMode.CARD_AND_PIN) {
            throw ExceptionWrapper.createRuntimeException("wrong operatingMode: " + operatingMode);
        }
    }

    private final PinDataFormat pinDataFormat;
    private final OperatingMode operatingMode;
    private final ApCmdU8 facilityCode;

    private ApCmdWiegandKeypad(OperatingMode operatingMode, PinDataFormat pinDataFormat, ApCmdU8 facilityCode) {
        this.operatingMode = operatingMode;
        this.pinDataFormat = pinDataFormat;
        this.facilityCode = facilityCode;
    }

    /**
     * All three bytes are read before anything is decoded, so the reader always advances by three
     * bytes even when card mode discards two of them. Fields read later from the same reader
     * depend on this.
     */
    public ApCmdWiegandKeypad(ReadAperioCommand readAperioCommand) throws ServiceException {
        ApCmdU8 pinDataFormatU8 = readAperioCommand.readU8();
        ApCmdU8 operatingModeU8 = readAperioCommand.readU8();
        ApCmdU8 facilityCodeU8 = readAperioCommand.readU8();
        operatingMode = OperatingMode.valueOf(operatingModeU8);
        // In card mode the received format and facility-code bytes are ignored and replaced with
        // the same values that createWithCard uses.
        if (operatingMode == OperatingMode.CARD) {
            pinDataFormat = PinDataFormat.ASCII;
            facilityCode = ApCmdU8.UNDEFINED;
        } else {
            pinDataFormat = PinDataFormat.valueOf(pinDataFormatU8);
            facilityCode = facilityCodeU8;
        }
    }

    public ApCmdU8 getFacilityCode() {
        return facilityCode;
    }

    public OperatingMode getOperatingMode() {
        return operatingMode;
    }

    public PinDataFormat getPinDataFormat() {
        return pinDataFormat;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(pinDataFormat, operatingMode, facilityCode);
    }

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    @Override
    public String getTitleTranslationKey() {
        return "wiegand.keypad.title";
    }

    /**
     * The operating mode is always listed. The format is listed only outside card mode, and the
     * facility code only when the format is FACILITY_CODE_AND_DATA.
     */
    @Override
    public List<ValuePair> getValuePairs() {
        List<ValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new ValuePair("wiegand.keypad.operating-mode", operatingMode));
        if (operatingMode != OperatingMode.CARD) {
            valuePairs.add(new ValuePair("wiegand.keypad.pin-data-format", pinDataFormat));
            if (pinDataFormat == PinDataFormat.FACILITY_CODE_AND_DATA) {
                valuePairs.add(new ValuePair("wiegand.keypad.facility-code", facilityCode));
            }
        }
        return valuePairs;
    }
}
