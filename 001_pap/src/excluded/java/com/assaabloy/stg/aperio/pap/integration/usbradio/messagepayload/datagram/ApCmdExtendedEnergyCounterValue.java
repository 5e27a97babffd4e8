/*
 * Wraps a single ApCmdU32 energy counter, read from a ReadAperioCommand or given directly, and
 * encodes it back with toBytes. It presents the counter as one message whose key is the title key
 * and whose text is the stored value followed by the unit " mAs".
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdExtendedEnergyCounterValue")
public class ApCmdExtendedEnergyCounterValue extends ApCmdDatagram implements Labelled, Encodable {

    private static final long serialVersionUID = -7171286724834421611L;

    @XStreamAlias("energyCounterValue")
    private final ApCmdU32 energyCounterValue;

    /**
     * Takes exactly one value from the reader, which is also the only value toBytes writes.
     */
    public ApCmdExtendedEnergyCounterValue(ReadAperioCommand reader) {
        this.energyCounterValue = reader.readU32();
    }

    public ApCmdExtendedEnergyCounterValue(ApCmdU32 energyCounterValue) {
        this.energyCounterValue = energyCounterValue;
    }

    @Override
    public String getLabel() {
        return titleKey();
    }

    public static String titleKey() {
        return "device-info.text.extended-energy-counter-value";
    }

    @Override
    public List<Message> getMessages() {
        // getLabel serves as the message key here, so the title key labels the formatted value.
        return Collections.singletonList(
                new Message(getLabel(), formatCounterValue()));
    }

    /**
     * Appends the unit to getStoredValue by string concatenation; a stored value of 1200 gives
     * "1200 mAs".
     */
    private String formatCounterValue() {
        return energyCounterValue.getStoredValue() + " mAs";
    }

    @Override
    public boolean isSatisfied() {
        // True only when the counter reports isDefault, so any non-default reading makes the
        // datagram unsatisfied.
        return energyCounterValue.isDefault();
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(energyCounterValue);
    }
}
