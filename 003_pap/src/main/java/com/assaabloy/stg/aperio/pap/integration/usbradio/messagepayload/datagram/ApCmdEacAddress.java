/*
 * Wraps a single unsigned byte address that is read from or written to a command payload, and
 * makes it sortable and displayable. An instance is built either from an ApCmdU8 directly or by
 * reading one byte from a ReadAperioCommand, and toApCmd writes that same byte back as a
 * one-element array. compareTo places unknown addresses after all known ones. The class also
 * supplies one labelled value pair for display. It is abstract, so instances come only from
 * subclasses.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Collections;
import java.util.List;

@XStreamAlias("ApCmdEacAddress")
public abstract class ApCmdEacAddress extends ApCmd implements ApCmdDataType, Comparable<ApCmdEacAddress>, Presentable {

    private final ApCmdU8 eacAddress;

    public ApCmdEacAddress(ApCmdU8 eacAddress) {
        this.eacAddress = eacAddress;
    }

    /**
     * Consumes one byte from the reader's current position, and read failures propagate as the
     * declared ServiceException.
     */
    public ApCmdEacAddress(ReadAperioCommand readAperioCommand) throws ServiceException {
        this(readAperioCommand.readU8());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(new ApCmdUBaseValue[]{eacAddress});
    }

    public ApCmdU8 getAddress() {
        return eacAddress;
    }

    public boolean isZero() {
        return eacAddress.isZero();
    }

    @Override
    public String toString() {
        return getAddress().toString();
    }


    @Override
    public int compareTo(ApCmdEacAddress compareToApCmdEacAddress) {
        // Unknown addresses sort last: two unknowns are equal, an unknown on the left returns 1
        // and one on the right returns -1. Only two known values reach ApCmdU8.compareTo. Example:
        // addresses [unknown, 5, 3] sort to [3, 5, unknown].
        if (eacAddress.isUnknown() && compareToApCmdEacAddress.eacAddress.isUnknown()) {
            return 0;

        } else if (eacAddress.isUnknown()) {
            return 1;

        } else if (compareToApCmdEacAddress.eacAddress.isUnknown()) {
            return -1;
        }

        return eacAddress.compareTo(compareToApCmdEacAddress.eacAddress);
    }

    @Override
    public String getTitleTranslationKey() {
        return "eac-address";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // The title key doubles as the label of the single pair, and the raw address object is its
        // value.
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), eacAddress));
    }

}
