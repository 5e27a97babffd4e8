/*
 * Abstract base for datagrams that carry one EAC address byte, read from a command or given
 * directly and written back unchanged by toBytes. toString and the single message both show that
 * byte, and isUnset treats zero as no address. compareTo casts the other object and delegates to
 * compareAddress. compareAddress orders satisfied values after unsatisfied ones and compares two
 * unsatisfied values by their fields.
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

@XStreamAlias("ApCmdEacAddress")
public abstract class ApCmdEacAddress extends ApCmdDatagram implements Labelled, Encodable, Comparable {

    private final ApCmdU8 eacAddress;

    public ApCmdEacAddress(ApCmdU8 eacAddress) {
        this.eacAddress = eacAddress;
    }

    /**
     * Package-private, so only classes in this package can build one straight from a command.
     */
    ApCmdEacAddress(ReadAperioCommand command) {
        this(command.readU8());
    }

    @Override
    public ApCmdPayload toBytes() {
        return ApCmdPayload.fromValues(eacAddress);
    }

    public ApCmdU8 getAddress() {
        return eacAddress;
    }

    public boolean isUnset() {
        return eacAddress.isZero();
    }

    @Override
    public String toString() {
        return getAddress().toString();
    }

    @Override
    public List<Message> getMessages() {
        return Collections.singletonList(new Message(getLabel(), toString()));
    }

    public int compareAddress(ApCmdEacAddress address) {
        // Example: if this address is satisfied and the other is not, the result is 1, so this one
        // sorts after it. Two satisfied addresses compare equal whatever their bytes.
        if (eacAddress.isSatisfied() && address.eacAddress.isSatisfied()) {
            return 0;
        } else if (eacAddress.isSatisfied()) {
            return 1;
        } else if (address.eacAddress.isSatisfied()) {
            return -1;
        }

        // Reached only when neither value is satisfied.
        return eacAddress.compareByFields(address.eacAddress);
    }

    @Override
    public String getLabel() {
        return getDescriptionKey();
    }

    public static String getDescriptionKey() {
        return "eac-address";
    }

    @Override
    public int compareTo(Object o) {
        // An argument that is not an ApCmdEacAddress makes the cast throw ClassCastException.
        return compareAddress((ApCmdEacAddress) o);
    }
}
