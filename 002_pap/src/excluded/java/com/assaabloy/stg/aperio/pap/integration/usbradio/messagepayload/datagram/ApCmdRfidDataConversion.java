/*
 * Enumerates the RFID data conversion modes, each tied to a one-byte wire code and a localized
 * label. create maps a byte read from a command to a constant through ApCmdEnumUtil. toBaseValue
 * and toUBaseValue both expose that same code. The label serves as both the string form and the
 * only display detail.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.util.ConfigProperty;
import com.assaabloy.stg.aperio.pap.util.Describable;
import com.assaabloy.stg.aperio.pap.util.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdBaseDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumUtil.ApCmdCodeHolder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumUtil;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdRfidDataConversion")
public enum ApCmdRfidDataConversion implements Describable, ApCmdCodeHolder, ApCmdPayload {
    /**
     * Wire code 0 means no conversion.
     */
    NO_CONVERSION(0, "rfid-configuration.data-conversion.no-conversion"),
    /**
     * Wire code 1 means ASCII to decimal.
     */
    ASCII_TO_DEC(1, "rfid-configuration.data-conversion.ascii-to-decimal");


    private final ApCmdU8 code;
    private final String label;

    ApCmdRfidDataConversion(final int code, final String labelKey) {
        this.code = ApCmdU8.of(code);
        // The label is formatted once, when the enum class initializes, so it reflects the locale
        // active at that moment.
        this.label = Messages.localeHolder.format(labelKey);
    }

    public static ApCmdRfidDataConversion create(ReadAperioCommand cmd) {
        // This consumes one byte and searches all constants for a matching code.
        return ApCmdEnumUtil.fromCode(cmd.readU8(), values());
    }

    public ApCmdU8 getCode() {
        return code;
    }

    @Override
    public ApCmdBaseDatagram toBaseValue() {
        return ApCmdBaseDatagram.of(code);
    }

    @Override
    public String toString() {
        // The localized label is returned instead of the constant name.
        return this.label;
    }

    @Override
    public String getTitle() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "rfid-configuration.data-conversion.title";
    }

    @Override
    public List<ConfigProperty> getDetails() {
        // The detail reuses the label cached at class initialization.
        return Collections.singletonList(DisplayEntryFactory.create(this.label));
    }

    @Override
    public boolean isEmpty() {
        // A conversion mode always has a value, so it is never empty.
        return false;
    }

    @Override
    public ApCmdUBaseValue toUBaseValue() {
        // This returns the same byte that toBaseValue writes.
        return getCode();
    }
}
