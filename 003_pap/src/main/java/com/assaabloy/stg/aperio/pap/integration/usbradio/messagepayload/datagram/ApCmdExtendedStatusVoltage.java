/*
 * Holds one battery voltage read as a 16-bit value and presents it in volts, under the
 * battery-voltage key that serves as both the title and the label of its single value pair.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdExtendedStatusVoltage")
public class ApCmdExtendedStatusVoltage extends ApCmd implements Presentable {
    @XStreamAlias("batteryVoltage")
    private final ApCmdU16 batteryVoltage;

    public ApCmdExtendedStatusVoltage(ReadAperioCommand readAperioCommand) throws ServiceException {
        this.batteryVoltage = readAperioCommand.readU16();
    }

    // Presentable

    @Override
    public String getTitleTranslationKey() {
        return "device-info.text.battery-voltage";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), getFormattedBatteryVoltage()));
    }

    /**
     * Treats the raw value as millivolts: it divides by 1000 and formats with two decimals in the
     * translator's locale, so 3600 becomes "3.60 V", or "3,60 V" where the locale uses a decimal
     * comma. Subclasses extend this text.
     */
    protected String getFormattedBatteryVoltage() {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(ResourceBundlePAP.TRANSLATOR.getLocale());
        decimalFormat.applyPattern("#0.00 V");
        return decimalFormat.format(((double) batteryVoltage.getValue()) / 1000);
    }

    @Override
    public boolean isUnknown() {
        // Follows the unknown marker of the raw 16-bit value.
        return batteryVoltage.isUnknown();
    }
}
