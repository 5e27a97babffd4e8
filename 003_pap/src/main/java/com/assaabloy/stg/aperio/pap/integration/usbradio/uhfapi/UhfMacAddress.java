/*
 * Represents the eight-byte MAC address of a radio node, read from a reply, written back into
 * commands and shown in the GUI. An address is built either from the next eight bytes of a reader
 * or as the UNKNOWN sentinel, whose every byte is ApCmdU8.UNKNOWN. The string forms differ:
 * toString is colon-separated, toHexString has no separator, and truncated shows only the last
 * three bytes. Both toString and truncated return the translated unknown text for the sentinel.
 * XStream annotations let the byte array be persisted with a dedicated converter.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.service.storage.xstream.converter.ApCmdU8ArrayConverter;
import com.assaabloy.stg.aperio.pap.util.CommonTranslatedMessages;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;

@XStreamAlias("UhfMacAddress")
public class UhfMacAddress extends ApCmd implements ApCmdDataType, Comparable<UhfMacAddress>, Presentable {
    private static final int NUMBER_OF_BYTES_TO_SHOW = 3;
    /**
     * Both constructors fill the array with this many entries, which compareTo and truncated index
     * into.
     */
    private static final int ADDRESS_LENGTH_IN_BYTES = 8;

    /**
     * XStream stores the ApCmdU8 array through ApCmdU8ArrayConverter, under the "UhfMacAddress"
     * alias.
     */
    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] address;
    // To be explicitly clear about the contents of the UNKNOWN mac-address.
    public static final UhfMacAddress UNKNOWN = new UhfMacAddress();

    /**
     * Only used for the UNKNOWN constant; filling every slot avoids null entries, which toApCmd
     * and the string methods would otherwise meet.
     */
    private UhfMacAddress() {
        address = new ApCmdU8[ADDRESS_LENGTH_IN_BYTES];
        for (int i = 0; i < address.length; i++) {
            address[i] = ApCmdU8.UNKNOWN;
        }
    }

    @Override
    public boolean isUnknown() {
        // Compared by equals with the sentinel, so an address read from the wire whose eight bytes
        // all equal ApCmdU8.UNKNOWN also reports unknown.
        return UhfMacAddress.UNKNOWN.equals(this);
    }

    public UhfMacAddress(ReadAperioCommand readAperioCommand) throws ServiceException {
        // Consumes the next eight bytes from the reader, in the order they arrive.
        address = readAperioCommand.readToU8Array(ADDRESS_LENGTH_IN_BYTES);
    }

    /**
     * Tests for all-zero bytes, which is a different state from unknown; the UNKNOWN sentinel
     * returns true only if ApCmdU8.UNKNOWN itself reports zero.
     */
    public boolean isEmpty() {
        for (ApCmdU8 addressByte : address) {
            if (!addressByte.isZero()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create().addArrays(address);
    }

	@Override
    public String toString() {
		if (this.isUnknown()) {
			return CommonTranslatedMessages.UNKNOWN;
		}		
		// Joins each byte's hex with ":", giving eight groups.
		return ApCmdHelper.toHex(address, ":");
    }
	
	public String toHexString() {
		// Skips the unknown check, so the sentinel prints its raw byte values rather than the
		// translated text.
		return ApCmdHelper.toHex(address);
    }

	public String truncated() {
		if (this.isUnknown()) {
			return CommonTranslatedMessages.UNKNOWN;
		}
		StringBuilder sb = new StringBuilder();
		// With eight bytes and three shown, i runs from 5 to 7, so only the final three bytes
		// appear, without separators.
		for (int i = (address.length - NUMBER_OF_BYTES_TO_SHOW); i < address.length; i++) {
			sb.append(address[i].toHex());
		}		
		// Upper-cases with the translator's locale, so the casing follows the selected language.
		return sb.toString().toUpperCase(ResourceBundlePAP.TRANSLATOR.getLocale());
    }

    
    @Override
    public int compareTo(UhfMacAddress o) {
        for (int i = 0; i < address.length; i++) {
            int returnValue = address[i].compareTo(o.address[i]);
            if (returnValue != 0) {
                return returnValue;
            }
        }
        return 0;
    }

    @Override
    public String getTitleTranslationKey() {
        return "info.panel.field.label.mac-address";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // One row, labelled by the translation key and showing the colon form or the unknown text.
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), toString()));
    }
}
