/*
 * Holds a UID byte-order command together with an AADP message-selection command. It reports the
 * two as one list of value pairs, with the byte-order pairs first. Equality and hash code are
 * computed by reflection over both fields, so two pairs match when both commands are equal.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.j;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareAADPMessageSelection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class MifareConfigPair implements ValuePairProvider {

    /**
     * Both fields are final and set only in the constructor, and they are the fields that
     * reflectionEquals and reflectionHashCode compare.
     */
    final ApCmdConfMifareUidReverseByteOrder uidReverseByteOrder;
    final ApCmdConfMifareAADPMessageSelection aadpSelection;

    public MifareConfigPair(ApCmdConfMifareUidReverseByteOrder uidReverseByteOrder,
                            ApCmdConfMifareAADPMessageSelection aadpSelection) {
        this.uidReverseByteOrder = uidReverseByteOrder;
        this.aadpSelection = aadpSelection;
    }

    public ApCmdConfMifareUidReverseByteOrder getUidReverseByteOrder() {
        return uidReverseByteOrder;
    }

    public ApCmdConfMifareAADPMessageSelection getAadpSelection() {
        return aadpSelection;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Copying into a new ArrayList means the addAll below changes only this copy and not the
        // list returned by uidReverseByteOrder. A null field fails here with a
        // NullPointerException.
        List<ValuePair> messages = new ArrayList<ValuePair>(uidReverseByteOrder.getValuePairs());
        messages.addAll(aadpSelection.getValuePairs());
        return messages;
    }

    @Override
    public boolean isUnknown() {
        // Always false: a configured pair is never reported as unknown.
        return false;
    }

    @Override
    public boolean equals(Object rhs) {
        return EqualsBuilder.reflectionEquals(this, rhs);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
