/*
 * Models a ComHub EAC address as one unsigned byte, built from a value or read from a command
 * stream by the parent class. Two shared constants mark the unknown address and the zero address.
 * The zero address prints as a bracketed, translated DIP-switch description instead of its number.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(value = "ComHubEacAddress")
public class ComHubEacAddress extends ApCmdEacAddress {

    // Unknown EAC address, used by isUnknown() for comparison
    public static final ComHubEacAddress UNKNOWN = new ComHubEacAddress(ApCmdU8.UNKNOWN);

    // Zero address, shown with a translated description
    public static final ComHubEacAddress DIP_SWITCH = new ComHubEacAddress(ApCmdU8.ZERO);

    public ComHubEacAddress(ApCmdU8 eacAddress) {
        super(eacAddress);
    }

    public ComHubEacAddress(ReadAperioCommand readAperioCommand) throws ServiceException {
        super(readAperioCommand);
    }

    @Override
    public String toString() {
        // When the inherited isZero check holds, the text comes from the translation bundle and is
        // wrapped by addBrackets; every other address uses the parent's formatting.
        return isZero() ?
                GlobalFunctions.addBrackets(ResourceBundlePAP.TRANSLATOR.translate("eac-address.dip.switch.description")) :
                super.toString();
    }
    
    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    public static ComHubEacAddress[] getAvailableAddressesUpTo(int maxValue) {
        // The array has maxValue + 1 entries, each indexed by its own value: maxValue 3 gives
        // addresses 0, 1, 2 and 3, and maxValue -1 gives an empty array.
        ComHubEacAddress[] availableAddresses = new ComHubEacAddress[maxValue+1];

        for (int i = 0; i <= maxValue; i++) {
            availableAddresses[i] = new ComHubEacAddress(new ApCmdU8(i));
        }

        return availableAddresses;
    }
}
