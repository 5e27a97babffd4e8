/*
 * Decodes a battery voltage reading and presents it as one labelled message. The read constructor
 * takes a single unsigned 16-bit value from the command. getMessages pairs the label key with
 * formatValue, which turns the stored value into volts and formats it for the current Messages
 * locale. Subclasses can add to the display text by overriding formatValue.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdExtendedStatusVoltage")
public class ApCmdExtendedStatusVoltage extends ApCmdDatagram implements Labelled {

    private static final long serialVersionUID = 1253209129536090309L;

    /**
     * Divisor that turns the stored value into volts, for example 3300 becomes 3.3.
     */
    private static final double KILO = 1000.0;

    @XStreamAlias("batteryVoltage")
    private final ApCmdU16 batteryVoltage;

    public ApCmdExtendedStatusVoltage(ReadAperioCommand command) {

        // Consumes exactly one 16-bit value from the command's current read position.
        this.batteryVoltage = command.readU16();
    }

    @Override
    public String getLabel() {
        return getTitleKey();
    }

    public static String getTitleKey() {
        return "device-info.text.battery-voltage";
    }

    @Override
    public List<Message> getMessages() {

        return Collections.singletonList(new Message(getLabel(), formatValue()));
    }

    protected String formatValue() {
        // The cast assumes NumberFormat returns a DecimalFormat for this locale, because
        // applyPattern is only available on DecimalFormat.
        DecimalFormat df = (DecimalFormat)NumberFormat.getNumberInstance(Messages.INSTANCE.getLocale());
        // The pattern always keeps one integer digit and two decimals, so 3300 renders as 3.30 V.
        // The decimal separator follows the locale, giving 3,30 V in a comma locale.
        df.applyPattern("#0.00 V");
        return df.format(getVoltage());
    }

    @Override
    public boolean isDefault() {

        return batteryVoltage.isSatisfied();
    }

    private double getVoltage() {

        return batteryVoltage.getStoredValue() / KILO;
    }
}
