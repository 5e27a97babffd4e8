/*
 * EAC address variant for the communication hub, adding a DIP-switch marker and a range factory.
 * An address built on ApCmdU8.UNDEFINED stands for the DIP-switch setting and is shown with
 * bracketed translated text.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ComHubEacAddress")
public class ComHubEacAddress extends ApCmdEacAddress {

    /**
     * Uses the undefined code as the marker that the address comes from the DIP switch.
     */
    public static final ComHubEacAddress DIP_SWITCH = new ComHubEacAddress(ApCmdU8.UNDEFINED);
    public static final ComHubEacAddress FALLBACK = new ComHubEacAddress(ApCmdU8.FALLBACK);

    private static final long serialVersionUID = -5001981496678095782L;

    public ComHubEacAddress(ApCmdU8 address) {
        super(address);
    }

    public ComHubEacAddress(ReadAperioCommand readAperioCommand) {
        super(readAperioCommand);
    }

    @Override
    public String toString() {
        if (isUnset()) {
            // Unset addresses print the bracketed translated DIP-switch text instead of a number.
            return TextUtils.bracket((Object) Messages.INSTANCE.getMessage("eac-address.dip.switch.description"));
        }
        return super.toString();
    }

    @Override
    public boolean isSatisfied() {
        // True only for an address equal to DIP_SWITCH, using the inherited equals.
        return DIP_SWITCH.equals(this);
    }

    public static ComHubEacAddress[] createRange(int maxIndex) {
        // Size is maxIndex + 1 so both ends are included: createRange(3) gives addresses 0, 1, 2
        // and 3. A maxIndex of -1 gives an empty array; anything lower throws
        // NegativeArraySizeException.
        ComHubEacAddress[] addresss = new ComHubEacAddress[maxIndex + 1];
        for (int index = 0; index <= maxIndex; index++) {
            addresss[index] = new ComHubEacAddress(ApCmdU8.valueOf(index));
        }
        return addresss;
    }
}
