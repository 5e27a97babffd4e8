/*
 * Holds the three-byte Wiegand keypad setting, which is decoded from a command stream, built
 * through factory methods that restrict which combinations are allowed, encoded back to bytes and
 * listed as display messages. Decoding and encoding both use the wire order pin data format,
 * operating mode, facility code. This differs from the order of the fields and of the constructor
 * arguments. In card mode the decoder discards the stored format and facility bytes and
 * substitutes fixed values, and getMessages hides both of them for that mode.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *   0: pinDataFormat
 *   1: operatingMode
 *   2: facilityCode
 * </pre>
 *
 */
public class ApCmdWiegandKeypad extends ApCmdDatagram implements Labelled, Encodable {
    private static final long serialVersionUID = -1952486423556855977L;

    /**
     * Placeholder whose operating mode, pin format and facility code are all the UNKNOWN markers.
     * It is built through the private constructor, so it skips the factory checks.
     */
    public static final ApCmdWiegandKeypad UNKNOWN = new ApCmdWiegandKeypad(OperatingMode.UNKNOWN,
            PinDataFormat.UNKNOWN,
            ApCmdU8.UNKNOWN);

    private final OperatingMode operatingMode;
    private final PinDataFormat pinDataFormat;
    private final ApCmdU8 facilityCode;

    /**
     * Assigns the fields as given with no validation. Every public way in goes through a factory
     * that checks the combination first, or through the decoding constructor.
     */
    private ApCmdWiegandKeypad(OperatingMode operatingMode, PinDataFormat pinDataFormat, ApCmdU8 facilityCode) {
        this.operatingMode = operatingMode;
        this.pinDataFormat = pinDataFormat;
        this.facilityCode = facilityCode;
    }

    /**
     * Always consumes exactly three bytes from cmd in wire order, even when some are ignored, so
     * that the reader is left positioned after this datagram.
     */
    public ApCmdWiegandKeypad(ReadAperioCommand cmd) {
        ApCmdU8 pinDataFormatCode = cmd.readU8();
        ApCmdU8 operatingModeCode = cmd.readU8();
        ApCmdU8 facilityCodeValue = cmd.readU8();

        operatingMode = OperatingMode.fromCode(operatingModeCode);
        // In CARD mode the format and facility bytes are read but replaced by ASCII and
        // ApCmdU8.INVALID. For example, bytes 1, 0, 7 decode to CARD, ASCII, INVALID and do not
        // keep format 1 or facility 7.
        if (operatingMode == OperatingMode.CARD) {
            pinDataFormat = PinDataFormat.ASCII;
            facilityCode = ApCmdU8.INVALID;
        } else {
            pinDataFormat = PinDataFormat.fromCode(pinDataFormatCode);
            facilityCode = facilityCodeValue;
        }
    }

    public static ApCmdWiegandKeypad card() {
        return new ApCmdWiegandKeypad(OperatingMode.CARD, PinDataFormat.ASCII, ApCmdU8.INVALID);
    }

    /**
     * Unlike a decoded CARD setting, this one keeps FACILITY_CODE_AND_DATA and the given facility
     * code.
     */
    public static ApCmdWiegandKeypad cardWithFacilityCode(ApCmdU8 facilityCode) {
        return new ApCmdWiegandKeypad(OperatingMode.CARD, PinDataFormat.FACILITY_CODE_AND_DATA, facilityCode);
    }

    /**
     * Accepts only PIN or CARD_AND_PIN with ASCII or BINARY, and sets the facility code to
     * INVALID. For example, (CARD, ASCII) is rejected by checkOperatingMode, and (PIN,
     * FACILITY_CODE_AND_DATA) fails the format check.
     */
    public static ApCmdWiegandKeypad ofModeAndFormat(OperatingMode operatingMode, PinDataFormat pinDataFormat) {
        checkOperatingMode(operatingMode);
        if (pinDataFormat != PinDataFormat.ASCII && pinDataFormat != PinDataFormat.BINARY) {
            throw ErrorFactory.create("wrong pinDataFormat: " + pinDataFormat);
        }
        return new ApCmdWiegandKeypad(operatingMode, pinDataFormat, ApCmdU8.INVALID);
    }

    /**
     * Same mode restriction as ofModeAndFormat, but the format is always FACILITY_CODE_AND_DATA
     * and the caller's facility code is kept.
     */
    public static ApCmdWiegandKeypad ofModeAndFacility(OperatingMode operatingMode, ApCmdU8 facilityCode) {
        checkOperatingMode(operatingMode);
        return new ApCmdWiegandKeypad(operatingMode, PinDataFormat.FACILITY_CODE_AND_DATA, facilityCode);
    }

    /**
     * CARD and UNKNOWN are refused here, so the two mode-taking factories can never produce them.
     */
    private static void checkOperatingMode(OperatingMode operatingMode) {
        if (operatingMode != OperatingMode.PIN && operatingMode != OperatingMode.CARD_AND_PIN) {
            throw ErrorFactory.create("wrong operatingMode: " + operatingMode);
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
    public ApCmdPayload toBytes() {
        // Each field encodes itself through Encodable, and this argument order fixes the byte
        // order on the wire.
        return ApCmdPayload.fromEncodables(pinDataFormat, operatingMode, facilityCode);
    }

    @Override
    public boolean isSatisfied() {
        return UNKNOWN.equals(this);
    }

    @Override
    public String getLabel() {
        // Returns the translation key, not translated text.
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "wiegand.keypad.title";
    }

    /**
     * Builds one, two or three messages. CARD gives only the mode. PIN with ASCII gives the mode
     * and the format. PIN with FACILITY_CODE_AND_DATA also adds the facility code.
     */
    @Override
    public List<Message> getMessages() {
        List<Message> message = new ArrayList<>();
        message.add(new Message("wiegand.keypad.operating-mode", operatingMode));
        if (operatingMode != OperatingMode.CARD) {
            message.add(new Message("wiegand.keypad.pin-data-format", pinDataFormat));
            if (pinDataFormat == PinDataFormat.FACILITY_CODE_AND_DATA) {
                message.add(new Message("wiegand.keypad.facility-code", facilityCode));
            }
        }
        return message;
    }
}
