/*
 * Wraps a 32-bit energy counter value, either read from a payload or given directly, and presents
 * it as one labelled line. The display text is the raw number followed by " mAs", so a counter of
 * 3600 shows as "3600 mAs". isUnknown defers to the wrapped ApCmdU32, and toApCmd writes that
 * value back as a single element.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdExtendedEnergyCounterValue")
public class ApCmdExtendedEnergyCounterValue extends ApCmd implements ApCmdDataType, Presentable {

    @XStreamAlias("energyCounterValue")
    private final ApCmdU32 energyCounterValue;

    public ApCmdExtendedEnergyCounterValue(ReadAperioCommand readAperioCommand) throws ServiceException {
        // Reads one 32-bit value from the reader's current position.
        this.energyCounterValue = readAperioCommand.readU32();
    }

    public ApCmdExtendedEnergyCounterValue(ApCmdU32 energyCounterValue) {
        this.energyCounterValue = energyCounterValue;
    }

    @Override
    public String getTitleTranslationKey() {
        return "device-info.text.extended-energy-counter-value";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The title key also serves as the label, paired with the formatted counter text.
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), getFormattedValue()));
    }

    private String getFormattedValue() {
        // No scaling is applied, and the counter value is printed as it is with the unit suffix
        // appended.
        return energyCounterValue.getValue() + " mAs";
    }

    @Override
    public boolean isUnknown() {
        return energyCounterValue.isUnknown();
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{energyCounterValue});
    }
}
