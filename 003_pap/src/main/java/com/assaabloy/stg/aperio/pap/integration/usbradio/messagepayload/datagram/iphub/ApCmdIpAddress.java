/*
 * Models a four-part address as an array of U8 values that can be parsed from a ReadAperioCommand,
 * written back through toApCmd and shown in the GUI as a dotted string. ApCmdDefaultGateway and
 * ApCmdNetworkMask extend it, and because toString calls isUnknown and getValuePairs calls
 * getTitleTranslationKey, their overrides change both the shown text and the label without
 * touching this code. The varargs constructor and getAddress copy the array, so a caller's array
 * and the stored one stay separate.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub;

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
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * This class provides APCMD IP Hub Settings commands for manipulation with XML
 */
@XStreamAlias("ApCmdIpAddress")
public class ApCmdIpAddress extends ApCmd implements ApCmdDataType, Presentable {

    public static final int APPAR_IP_ADDRESS_LENGTH = 4;

    @XStreamConverter(ApCmdU8ArrayConverter.class)
    private final ApCmdU8[] address;

    /**
     * Within this class it is called only for UNKNOWN; it skips the checks of the public
     * constructor and fills four slots from ApCmdHelper.createArrayWithUnknownU8.
     */
    private ApCmdIpAddress() {
        address = ApCmdHelper.createArrayWithUnknownU8(APPAR_IP_ADDRESS_LENGTH);
    }

    public ApCmdIpAddress(ApCmdU8... ipAddress) {
        // Rejects null elements and any length other than four, each with an
        // IllegalArgumentException from commons-lang Validate, so every instance built here has
        // exactly four parts.
        Validate.noNullElements(ipAddress, "Invalid Ip address, null values");
        Validate.isTrue(ipAddress.length == APPAR_IP_ADDRESS_LENGTH,
                "Invalid length of Ip address");
        this.address = ipAddress.clone();
    }

    public ApCmdIpAddress(ReadAperioCommand readAperioCommand) throws ServiceException {
        address = readAperioCommand.readToU8Array(APPAR_IP_ADDRESS_LENGTH);
        readAperioCommand.checkAllIsRead(getClass());
    }

    @Override
    public ConvertToApCmd toApCmd() {
        return ConvertToApCmd.create(address);
    }

    public ApCmdU8[] getAddress() {
        return address.clone();
    }

    @Override
    public String toString() {
        // Calls the possibly overridden isUnknown, so a gateway or mask matching its own unknown
        // constant also prints the translated unknown text.
        if (isUnknown()) {
            return CommonTranslatedMessages.UNKNOWN;
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < address.length; i++) {
                builder.append(address[i].toString());
                // Puts a dot between elements but not after the last one, so elements printing as
                // 10, 0, 0 and 1 give 10.0.0.1.
                if (i < (address.length - 1)) {
                    builder.append('.');
                }
            }
            return builder.toString();
        }
    }

    public static final ApCmdIpAddress UNKNOWN = new ApCmdIpAddress();

    @Override
    public boolean isUnknown() {
        return UNKNOWN.equals(this);
    }

    @Override
    public String getTitleTranslationKey() {
        return "command.ip.hub.ip.address";
    }

    @Override
    public List<ValuePair> getValuePairs() {
        // Uses the possibly overridden title key, so each subclass gets its own label next to the
        // same dotted text.
        return Collections.singletonList(new ValuePair(getTitleTranslationKey(), toString()));
    }
}
