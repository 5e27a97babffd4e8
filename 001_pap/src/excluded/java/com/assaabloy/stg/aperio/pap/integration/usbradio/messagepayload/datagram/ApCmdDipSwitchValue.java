/*
 * Holds one DIP switch byte, which the constructor range-checks from 0 to 31 unless the value
 * reports itself as satisfied. isDipFiveSet tests the bit with weight 16, and isFlagSet reports
 * whether the whole byte is zero. toBytes writes the byte back unchanged. defaultInstance wraps
 * ApCmdU8.UNDEFINED, and isSatisfied passes through to the wrapped value.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Labelled;
import com.assaabloy.stg.aperio.pap.common.Message;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdDipSwitchValue")
public class ApCmdDipSwitchValue extends ApCmdDatagram implements Labelled, Encodable {

    private static final long serialVersionUID = -396677679258817859L;

    private final ApCmdU8 dipSwitchValue;
    /**
     * 16 is binary 10000, the weight of bit 4; the maximum, 31, is binary 11111, with all five low
     * bits set.
     */
    private static final int DIP_FIVE_VALUE = 16;
    private static final int MAX_VALID_DIP_VALUE = 31;

    public static final ApCmdDipSwitchValue defaultInstance = new ApCmdDipSwitchValue(ApCmdU8.UNDEFINED);

    public ApCmdDipSwitchValue(ApCmdU8 dipSwitchValue) {
        // A satisfied value skips the check. Any other value goes to validateRange with bounds 0
        // and 31 and the error text built here.
        if (!dipSwitchValue.isSatisfied()) {
            dipSwitchValue.validateRange(0, MAX_VALID_DIP_VALUE, "Comhub Dip switch dose not supported value above " + MAX_VALID_DIP_VALUE + ". Value " + dipSwitchValue + " is not valid");
        }
        this.dipSwitchValue = dipSwitchValue;
    }

    public ApCmdDipSwitchValue(ReadAperioCommand command) {
        this(command.readU8());
    }

    public boolean isDipFiveSet() {
        // Returns false for a satisfied value without testing its bits.
        if (isSatisfied()) {
            return false;
        }

        // Example: 21 is binary 10101, and 21 & 16 is 16, so the result is true; 15 & 16 is 0, so
        // it is false.
        return (dipSwitchValue.getEffectiveValue() & DIP_FIVE_VALUE) > 0;
    }

    public boolean isFlagSet() {
        // True only when the byte is zero, which means no bit at all is set.
        return dipSwitchValue.isZero();
    }

    @Override
    public boolean isSatisfied() {
        return dipSwitchValue.isSatisfied();
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(dipSwitchValue);
    }

    @Override
    public String toString() {
        return dipSwitchValue.toString();
    }

    @Override
    public String getLabel() {
        return getDescriptionKey();
    }

    public static String getDescriptionKey() {
        return "eac-address.dip.switch.description";
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(new Message("eac-address.dip.switch.value", dipSwitchValue));
    }
}
